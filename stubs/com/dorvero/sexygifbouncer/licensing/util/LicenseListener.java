// Stand-in for the billing service's inventory-query listener.
package com.dorvero.sexygifbouncer.licensing.util;

public interface LicenseListener
{
	void onLicense(LicenseStatus status, LicenseBundle bundle);
}
