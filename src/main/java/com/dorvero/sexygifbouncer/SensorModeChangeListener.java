/*
 * Handles a new sensor mode choice by storing it, updating its summary, and enabling or disabling
 * the sensitivity item to match.
 */
package com.dorvero.sexygifbouncer;

import android.preference.Preference;

import com.dorvero.sexygifbouncer.base.ConfigStore;

class SensorModeChangeListener implements Preference.OnPreferenceChangeListener {
	final LwpSettingsActivity settingsActivity;
	
	SensorModeChangeListener(LwpSettingsActivity _settingsActivity) {
		settingsActivity = _settingsActivity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// A null or non-numeric value is stored and shown as mode 0.
		int mode = 0;
		try {
			mode = Integer.valueOf( (String)newValue );
		} catch ( Exception e ) { }
		
		ConfigStore.setLwpSensorMode(mode);
		settingsActivity.setSensorModeSummary(mode);
		settingsActivity.setSensitivityEnabled(mode);					
		
		// Returning true lets the preference keep the new value.
		return true;
	}
}
