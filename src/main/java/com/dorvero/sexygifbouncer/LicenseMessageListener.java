/*
 * Handles a single license result. When the check was not cancelled and
 * ActivityMain.isLicenseValid accepts the result, a result of type "license" calls
 * ActivityMain.updateAfterMove(true).
 */
package com.dorvero.sexygifbouncer;

import com.dorvero.sexygifbouncer.licensing.util.LicenseCallback;
import com.dorvero.sexygifbouncer.licensing.util.LicenseChecker;
import com.dorvero.sexygifbouncer.licensing.util.LicenseResult;
import com.dorvero.sexygifbouncer.licensing.util.LicenseStatus;

class LicenseMessageListener implements LicenseCallback
{
	private final LicenseChecker checker;

	LicenseMessageListener(final LicenseChecker checker_)
	{
		checker = checker_;
	}

	@Override
	public void onLicenseResult(LicenseStatus status, LicenseResult license)
	{
		try
		{
			if (!status.isCancelled() && ActivityMain.isLicenseValid(checker, license))
			{
				// Valid results of any other type change nothing.
				if (license.getType().equals("license"))
				{
					ActivityMain.updateAfterMove(true);
				}
			}
		}
		catch (Exception e)
		{
			// Ignore
		}
	}
};
