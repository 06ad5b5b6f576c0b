package com.dorvero.sexygifbouncer;

import android.preference.Preference;

/**
 * Any preference wired to this starts sharing the app. The click is always consumed.
 */
class PreferenceClickListener implements Preference.OnPreferenceClickListener {
	final ActivitySettings	owner;
	
    PreferenceClickListener(ActivitySettings owner_not_this) {
        owner   = owner_not_this;
    }
    

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.shareApp();
        return true;
    }
    
    
}
