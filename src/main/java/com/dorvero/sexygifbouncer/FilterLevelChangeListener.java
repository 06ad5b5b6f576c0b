/*
 * Updates the image filter level preference's summary whenever a new level is chosen, by parsing
 * the chosen value and passing it to the settings activity.
 */
package com.dorvero.sexygifbouncer;

import android.preference.Preference;

class FilterLevelChangeListener implements Preference.OnPreferenceChangeListener {
	final LwpSettingsActivity settingsActivity;
	
	FilterLevelChangeListener(LwpSettingsActivity _settingsActivity) {
		settingsActivity = _settingsActivity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// A null or non-numeric value falls back to level 0.
		int level = 0;
		try {
		    level = Integer.valueOf( (String)newValue );
		} catch ( Exception e ) { }
		
		settingsActivity.setFilterLevelSummary(level);
		
		return true;
	}
}
