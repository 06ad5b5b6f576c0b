/*
 * Settings screen that holds a license checker for its whole lifetime. onCreate creates it with a
 * SettingsLicenseListener bound to this activity, dialog id 666 wraps it in a purchase dialog, and
 * onDestroy passes it to ActivityMain.destroyLicenseChecker before dropping the reference.
 */
package com.dorvero.sexygifbouncer;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dorvero.sexygifbouncer.licensing.util.LicenseChecker;
import com.dorvero.sexygifbouncer.licensing.util.LicenseListener;

public class ActivityDreamSettings extends DreamSettingsBase {
	/**
	 * Holds a value only between onCreate and onDestroy, and dialog 666 reads it.
	 */
	LicenseChecker settingsHelper;
	
	private LicenseListener createPreferenceHelper(PreferenceActivity activity) {
		return new SettingsLicenseListener(this, activity);
	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		settingsHelper = ActivityMain.createLicenseChecker(this, createPreferenceHelper(this));
    }
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
			case 666: {
				dialog = ActivityMain.createBuyDialog(this, settingsHelper, ActivityMain.createLicenseCallback(settingsHelper));
				
				break;
		    }
			
			default: {
				// Any id other than 666 is left to the base settings class.
				dialog = super.onCreateDialog(id);
				
				break;
		    }
		}
		
		return dialog;
	}
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
				
		ActivityMain.destroyLicenseChecker(settingsHelper);
		settingsHelper = null;
	}
}
