/*
 * Updates a color preference's summary from its new value before accepting the change.
 */
package com.dorvero.sexygifbouncer;

import android.preference.Preference;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

class ColorPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final ActivitySettings	owner;


	ColorPreferenceChangeListener(ActivitySettings owner) {
		this.owner = owner;
	}
    

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value goes through String.valueOf and is parsed as a decimal int, so an Integer
        // or its string form both work; the int is passed to ColorPickerPreference.b.
        preference.setSummary(ColorPickerPreference.b(Integer.valueOf(String.valueOf(newValue)).intValue()));
        return true;
    }
    
    
}
