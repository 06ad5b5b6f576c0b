/*
 * Routes each settings change by comparing the preference key with resource strings, stores the
 * parsed value in ConfigStore, and refreshes the related summary or state on ActivitySettings.
 * Each branch parses newValue defensively and substitutes 0 or false when the value has the wrong
 * type or format. Keys that match no branch are accepted without any action.
 */
package com.dorvero.sexygifbouncer;

import android.preference.Preference;

import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.ConfigStore;

class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final ActivitySettings	owner;
	
	
    SettingsPreferenceChangeListener(ActivitySettings owner) {
        this.owner   = owner;
    }
    

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	
    	if (owner.getResources().getString(StringKeys.pref_image_filter_level_key).equals(preference.getKey())) {
    		
            int	newFilterLevel;
            try {
            	// A non-numeric string, a null, or a non-String value throws, lands in the catch,
            	// and becomes level 0.
            	newFilterLevel	= Integer.valueOf((String)newValue);
            } catch (Exception e) {
            	newFilterLevel	= 0;
            }
            
            owner.updateImageFilterLevelSummary(newFilterLevel);
            
    	} else if (owner.getResources().getString(StringKeys.pref_dummy_force_opengl_key).equals(preference.getKey())) {
    		
            boolean	forceOpengl;
            try {
            	// A null newValue also falls back to false, because unboxing it throws and the
            	// catch handles it.
            	forceOpengl	= (Boolean)newValue;
            } catch (Exception e) {
            	forceOpengl	= false;
            }
            
            ConfigStore.setForceOpengl(forceOpengl);

            owner.showLongToast(StringKeys.toast_restart_app);
            
    	} else if (owner.getResources().getString(StringKeys.pref_dummy_sensor_mode_key).equals(preference.getKey())) {
    		
            int	newMode;
            try {
            	newMode	= Integer.valueOf((String)newValue);
            } catch (Exception e) {
            	newMode	= 0;
            }
            
            // The mode is saved first; then the summary and the sensitivity control's enabled
            // state are both driven by the same value.
            ConfigStore.setSensorMode(newMode);
            owner.updateSensorModeSummary(newMode);
            owner.setSensitivityEnabled(newMode);
    		
    	} else if (owner.getResources().getString(StringKeys.pref_dummy_playlist_shuffle_key).equals(preference.getKey())) {
    		
            boolean	shuffle;
            try {
            	shuffle	= (Boolean)newValue;
            } catch (Exception e) {
            	shuffle	= false;
            }
            
            ConfigStore.setPlaylistShuffle(shuffle);
    		
    	}
    	
        // Returns true in every branch, so the framework stores the raw newValue even when a
        // default was substituted above.
        return true;
    }
    
    
}
