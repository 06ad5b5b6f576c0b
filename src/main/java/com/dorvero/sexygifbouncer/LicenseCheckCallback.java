/*
 * Receives a license check result and, through static ActivityMain calls, switches between
 * licensed and unlicensed behaviour. The bundle's "license" entry is validated against the
 * settings helper. A missing or invalid entry turns the licensed update off and adds a buy
 * preference to the given preference screen.
 */
package com.dorvero.sexygifbouncer;

import android.preference.PreferenceActivity;

import com.dorvero.sexygifbouncer.licensing.util.LicenseBundle;
import com.dorvero.sexygifbouncer.licensing.util.LicenseListener;
import com.dorvero.sexygifbouncer.licensing.util.LicenseResult;
import com.dorvero.sexygifbouncer.licensing.util.LicenseStatus;

class LicenseCheckCallback implements LicenseListener {
	final ActivityLwpSettings settings;

	private final PreferenceActivity activity;
	
	LicenseCheckCallback(ActivityLwpSettings _settings, PreferenceActivity _activity) {
		settings = _settings;
		activity = _activity;
	}
	
	@Override
	public void onLicense(LicenseStatus check, LicenseBundle response) {		
		// Any exception, including one from a null check or response, is swallowed, so the
		// callback ends quietly without changing anything further.
		try {
			// Nothing is applied without a license checker or once the check was canceled.
			if ((null != settings.settingsHelper) &&
					!check.isCancelled()) {
		        final LicenseResult license = response.get("license");
		        
		        if ((null != license) && ActivityMain.isLicenseValid(settings.settingsHelper, license)) {
		        	ActivityMain.updateAfterMove(true);
		        } else {
		        	ActivityMain.updateAfterMove(false);
		        	ActivityMain.addBuyPreference(activity);
		        }
	        }
	    } catch (Exception ex) {
	    	
	    }						
	}
}
