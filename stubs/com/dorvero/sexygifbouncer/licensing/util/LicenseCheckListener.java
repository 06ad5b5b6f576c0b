// Stand-in for the billing service's setup-finished listener.
package com.dorvero.sexygifbouncer.licensing.util;

public interface LicenseCheckListener
{
	void onCheck(LicenseStatus status);
}
