package com.dorvero.sexygifbouncer;

import android.preference.PreferenceActivity;

import com.dorvero.sexygifbouncer.licensing.core.LicenseCheck;
import com.dorvero.sexygifbouncer.licensing.core.LicenseListener;
import com.dorvero.sexygifbouncer.licensing.core.LicenseResponse;
import com.dorvero.sexygifbouncer.licensing.core.LicenseResult;

/**
 * Applies the result of a license check to the settings screen.
 */
class LicenseCheckCallback implements LicenseListener {
	final ActivityLwpSettings settings;

	private final PreferenceActivity activity;
	
	LicenseCheckCallback(ActivityLwpSettings _settings, PreferenceActivity _activity) {
		settings = _settings;
		activity = _activity;
	}
	
	@Override
	public void onCheckComplete(LicenseCheck check, LicenseResponse response) {		
		try {
			// Nothing is applied without a license key or once the check was canceled.
			if ((null != settings.licenseKey) &&
					!check.isCanceled()) {
		        final LicenseResult license = response.get("license");
		        
		        // A missing or invalid "license" entry counts as unlicensed, and the buy
		        // preference is added to the activity.
		        if ((null != license) && ActivityMain.isLicenseValid(settings.licenseKey, license)) {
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
