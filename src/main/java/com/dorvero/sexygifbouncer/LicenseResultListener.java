/*
 * Chains two license steps: when the first check reports success, checker.check is called with the
 * stored listener. On failure nothing happens, and any exception is dropped.
 */
package com.dorvero.sexygifbouncer;

import com.dorvero.sexygifbouncer.licensing.util.LicenseCheckListener;
import com.dorvero.sexygifbouncer.licensing.util.LicenseChecker;
import com.dorvero.sexygifbouncer.licensing.util.LicenseListener;
import com.dorvero.sexygifbouncer.licensing.util.LicenseStatus;

class LicenseResultListener implements LicenseCheckListener
{
	private final LicenseChecker checker;
	private final LicenseListener listener;

	LicenseResultListener(final LicenseChecker checker_, final LicenseListener listener_)
	{
		checker = checker_;
		listener = listener_;
	}

	@Override
	public void onCheck(LicenseStatus status)
	{
		try
		{
			if (status.isSuccess())
			{
				checker.check(listener);
			}
		}
		catch (Exception e)
		{
			// Ignore
		}
	}
}
