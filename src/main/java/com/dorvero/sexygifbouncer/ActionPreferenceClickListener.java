package com.dorvero.sexygifbouncer;

import android.preference.Preference;

/**
 * Opens the about dialog from any preference it is attached to. The click is always consumed.
 */
class ActionPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final ActivitySettings	owner;


	ActionPreferenceClickListener(ActivitySettings owner_not_this) {
		owner = owner_not_this;
	}


    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.showAboutDialog();
        return true;
    }
    
    
}
