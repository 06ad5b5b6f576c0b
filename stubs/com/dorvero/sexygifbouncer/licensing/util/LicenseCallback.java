// Stand-in for the billing service's purchase-finished listener.
package com.dorvero.sexygifbouncer.licensing.util;

public interface LicenseCallback
{
	void onLicenseResult(LicenseStatus status, LicenseResult result);
}
