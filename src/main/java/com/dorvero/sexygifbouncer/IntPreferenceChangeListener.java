package com.dorvero.sexygifbouncer;

import android.preference.Preference;

class IntPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final ActivitySettings	owner;


	IntPreferenceChangeListener(ActivitySettings owner_not_this) {
		owner = owner_not_this;
	}
    

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	// Assumes a String value. A non-numeric string throws NumberFormatException, unlike the
    	// guarded parses in SettingsPreferenceChangeListener.
    	final String	stringValue	= (String)newValue;
    	final int		intValue	= Integer.valueOf(stringValue);

        owner.updateBgPatternSummary(intValue);
        
        return true;
    }
    
    
}
