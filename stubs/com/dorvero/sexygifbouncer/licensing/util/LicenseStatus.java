// Stand-in for the billing service's result status.
package com.dorvero.sexygifbouncer.licensing.util;

public class LicenseStatus
{
	private final boolean success;
	private final boolean cancelled;

	LicenseStatus(boolean success_, boolean cancelled_)
	{
		success = success_;
		cancelled = cancelled_;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}
}
