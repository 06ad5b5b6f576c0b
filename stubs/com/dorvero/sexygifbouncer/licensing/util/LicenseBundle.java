// Stand-in for the billing service's inventory: it never holds a purchase.
package com.dorvero.sexygifbouncer.licensing.util;

public class LicenseBundle
{
	public LicenseResult get(String sku)
	{
		return null;
	}
}
