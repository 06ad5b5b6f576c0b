/*
 * Holds int constants for preference lists, each setting having a _values and an _entries
 * constant. Every entries number is its values number plus five, e.g. pref_sensor_mode has
 * 2131558400 and 2131558405.
 */
package com.dorvero.app.res;

public final class PrefArrayRes
{
	public final static int pref_bg_pattern_values = 2131558403;
	public final static int pref_bg_pattern_entries = 2131558408;
	
	public final static int pref_image_filter_level_values = 2131558402;
	public final static int pref_image_filter_level_entries = 2131558407;

	public final static int pref_sensitivity_values = 2131558401;
	public final static int pref_sensitivity_entries = 2131558406;
    
	public final static int pref_sensor_mode_values = 2131558400;
	public final static int pref_sensor_mode_entries = 2131558405;


	public final static int lwp01_pref_framerate_values = 2131558404;
	public final static int lwp01_pref_framerate_entries = 2131558409;
}
