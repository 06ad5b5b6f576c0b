/*
 * Preference click handler that opens the sensitivity dialog; returning true marks the click as
 * handled.
 */
package com.dorvero.sexygifbouncer;

import android.preference.Preference;

class SensitivityClickListener implements Preference.OnPreferenceClickListener {
	final LwpSettingsActivity settingsActivity;
	
	SensitivityClickListener(LwpSettingsActivity _settingsActivity) {
		settingsActivity = _settingsActivity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		settingsActivity.showSensitivityDialog();
		return true;
	}
}
