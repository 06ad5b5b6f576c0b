/*
 * Handles a license bundle on the dream settings screen. A valid "license" entry calls
 * updateAfterMove(true); a missing or invalid one calls updateAfterMove(false) and adds the buy
 * preference to the screen.
 */
package com.dorvero.sexygifbouncer;

import android.preference.PreferenceActivity;

import com.dorvero.sexygifbouncer.licensing.util.LicenseBundle;
import com.dorvero.sexygifbouncer.licensing.util.LicenseListener;
import com.dorvero.sexygifbouncer.licensing.util.LicenseResult;
import com.dorvero.sexygifbouncer.licensing.util.LicenseStatus;

class SettingsLicenseListener implements LicenseListener
{
	final ActivityDreamSettings settings;
	private final PreferenceActivity activity;

	SettingsLicenseListener(final ActivityDreamSettings settings_, final PreferenceActivity activity_)
	{
		settings = settings_;
		activity = activity_;
	}

	@Override
	public void onLicense(LicenseStatus status, LicenseBundle response)
	{
		try
		{
			// settingsHelper is the checker passed to isLicenseValid; without it, or after a
			// cancelled check, nothing happens.
			if (settings.settingsHelper != null && !status.isCancelled())
			{
				LicenseResult license = response.get("license");

				if (license != null && ActivityMain.isLicenseValid(settings.settingsHelper, license))
				{
					ActivityMain.updateAfterMove(true);
				}
				else
				{
					ActivityMain.updateAfterMove(false);
					ActivityMain.addBuyPreference(activity);
				}
			}
		}
		catch (Exception e)
		{
			// Ignore
		}
	}
};
