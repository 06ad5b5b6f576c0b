// Stand-in for the billing service's purchase record. The stand-in never creates one.
package com.dorvero.sexygifbouncer.licensing.util;

public interface LicenseResult
{
	String getType();
}
