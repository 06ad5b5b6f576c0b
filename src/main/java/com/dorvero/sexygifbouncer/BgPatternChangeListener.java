/*
 * Parses the background pattern preference's new string value as an integer, passes it to
 * ActivitySettings.updateBgPatternSummary, and accepts the change.
 */
package com.dorvero.sexygifbouncer;

import android.preference.Preference;

class BgPatternChangeListener implements Preference.OnPreferenceChangeListener {
	final ActivitySettings	owner;


	BgPatternChangeListener(ActivitySettings owner) {
		this.owner = owner;
	}
    

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	final String	stringValue	= (String)newValue;
    	// Integer.valueOf expects a decimal string such as "2"; the result is unboxed to int for
    	// the summary call.
    	final int		intValue	= Integer.valueOf(stringValue);

        owner.updateBgPatternSummary(intValue);
        
        return true;
    }
    
    
}
