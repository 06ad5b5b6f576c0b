/*
 * Starts app sharing through ActivitySettings.shareApp when its preference is clicked, and returns
 * true to report the click as handled.
 */
package com.dorvero.sexygifbouncer;

import android.preference.Preference;

class SharePreferenceClickListener implements Preference.OnPreferenceClickListener {
	final ActivitySettings	owner;
	
    SharePreferenceClickListener(ActivitySettings owner) {
        this.owner   = owner;
    }
    

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.shareApp();
        return true;
    }
    
    
}
