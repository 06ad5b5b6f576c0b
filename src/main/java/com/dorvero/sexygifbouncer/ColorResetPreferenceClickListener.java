/*
 * Handles clicks on two placeholder preferences by matching the clicked key against resource
 * strings. The sensitivity key opens the sensitivity dialog, and the default-color key opens the
 * reset dialog only when it is needed.
 */
package com.dorvero.sexygifbouncer;

import android.graphics.Color;
import android.preference.Preference;

import com.dorvero.app.res.ColorRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.PreferenceReader;

class ColorResetPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final ActivitySettings	owner;
	
	
    ColorResetPreferenceClickListener(ActivitySettings owner) {
        this.owner   = owner;
	}
	
	
    @Override
	public boolean onPreferenceClick(Preference preference) {
		if (owner.getResources().getString(StringKeys.pref_dummy_sensitivity_key).equals(preference.getKey())) {
			owner.showSensitivityDialog();
		} else if (owner.getResources().getString(StringKeys.pref_dummy_default_color_key).equals(preference.getKey())) {
			
			// Compares the saved background color with the main_bg_color resource, with
			// Color.WHITE passed as the fallback; if they match there is nothing to reset and no
			// dialog appears.
			final boolean		colorChanged	= (PreferenceReader.getBgColor() != AppUtils.getIntegerRes(owner.context, ColorRes.main_bg_color, Color.WHITE));
			
			if (colorChanged) {
				owner.showDefaultColorDialog();
			}
		}
		
    	// Returns true for every key, including ones that matched neither branch.
    	return true;
	}
    
    
}
