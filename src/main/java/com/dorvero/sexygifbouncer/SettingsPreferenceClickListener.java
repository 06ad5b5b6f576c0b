/*
 * Opens the license dialog for the settings screen and returns true, which marks the click as
 * handled.
 */
package com.dorvero.sexygifbouncer;

import android.preference.Preference;
import android.preference.PreferenceActivity;

class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener
{
	private final PreferenceActivity activity;

	SettingsPreferenceClickListener(final PreferenceActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		ActivityMain.showLicenseDialog(activity);

		return true;
	}
};
