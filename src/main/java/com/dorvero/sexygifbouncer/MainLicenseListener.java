/*
 * Handles a license bundle for the main screen. A valid "license" entry calls
 * updateAfterMove(true); a missing or invalid one calls updateAfterMove(false) and prepares an
 * interstitial for the activity.
 */
package com.dorvero.sexygifbouncer;

import android.app.Activity;

import com.dorvero.sexygifbouncer.licensing.util.LicenseBundle;
import com.dorvero.sexygifbouncer.licensing.util.LicenseListener;
import com.dorvero.sexygifbouncer.licensing.util.LicenseResult;
import com.dorvero.sexygifbouncer.licensing.util.LicenseStatus;

class MainLicenseListener implements LicenseListener
{
	final ActivityMain main;
	private final Activity activity;

	MainLicenseListener(final ActivityMain main_, final Activity activity_)
	{
		main = main_;
		activity = activity_;
	}

	@Override
	public void onLicense(LicenseStatus status, LicenseBundle response)
	{
		try
		{
			// Nothing happens when the check was cancelled or main has no checker.
			if (main.licenseChecker != null && !status.isCancelled())
			{
				LicenseResult license = response.get("license");

				if (license != null && ActivityMain.isLicenseValid(main.licenseChecker, license))
				{
					ActivityMain.updateAfterMove(true);
				}
				else
				{
					ActivityMain.updateAfterMove(false);
					ActivityMain.prepareInterstitial(activity);
				}
			}
		}
		catch (Exception e)
		{
			// Ignore
		}
	}
}
