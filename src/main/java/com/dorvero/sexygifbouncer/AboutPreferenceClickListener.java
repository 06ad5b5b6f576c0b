/*
 * Opens the about dialog through ActivitySettings.showAboutDialog when this preference is clicked.
 */
package com.dorvero.sexygifbouncer;

import android.preference.Preference;

class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final ActivitySettings	owner;


	AboutPreferenceClickListener(ActivitySettings owner) {
		this.owner = owner;
	}


    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.showAboutDialog();
        // Returning true marks the click as handled.
        return true;
    }
    
    
}
