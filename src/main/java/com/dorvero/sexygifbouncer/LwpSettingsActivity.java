/*
 * Wallpaper settings screen that loads the preference XML, fills in summaries for sensitivity,
 * filter level and sensor mode from stored config, and wires listener objects that call back into
 * it. Sensitivity is edited in a seek bar dialog whose positions 0 to 6 map to stored values -3 to
 * 3. The dialog lives in a static field that onCreateDialog, onPrepareDialog and the save path
 * share.
 */
package com.dorvero.sexygifbouncer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.LayoutRes;
import com.dorvero.app.res.PrefArrayRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.app.res.XmlRes;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.PlaylistManager;
import com.dorvero.sexygifbouncer.base.PreferenceReader;

public class LwpSettingsActivity extends PreferenceActivity {
	/**
	 * Dialog id 0 is the sensitivity dialog; it is built in onCreateDialog the first time and
	 * refreshed in onPrepareDialog each time it is shown.
	 */
	final void showSensitivityDialog() {
		showDialog(0);
	}
	
	/**
	 * sensitivity is already a value from -3 to 3, not the raw seek bar position.
	 */
	final void updateSensitivityStatus(int sensitivity) {
		if (null != sensitivityDialog) {
			TextView status = (TextView)sensitivityDialog.findViewById(IdRes.status);
			if (null != status) {
				// The value is mapped through the entries/values arrays, so the status text
				// matches the preference's own labels.
				status.setText(AppUtils.lookupStringArrayValue(sensitivityDialog.getContext(), sensitivity, PrefArrayRes.pref_sensitivity_entries, PrefArrayRes.pref_sensitivity_values));
			}
		}
	}
	
	final void setSensitivityEnabled(int sensorMode) {
		// Sensor modes of 0 or above enable the sensitivity item; any negative mode, e.g. -1,
		// disables it and makes it unselectable.
		boolean adaptive = (sensorMode >= 0);
		
		Preference pref = findPreference(AppUtils.getStringRes(this, StringKeys.lwp01_pref_dummy_sensitivity_key));
		if (null != pref) {
			pref.setEnabled(adaptive);
			pref.setSelectable(adaptive);
		}
	}
	
	public void saveSensitivity() {
		if (null != sensitivityDialog) {
			SeekBar seekBar = (SeekBar)sensitivityDialog.findViewById(IdRes.seekBar);
			if (null != seekBar) {
				ConfigStore.init(sensitivityDialog.getContext());
				// Seek bar position 0..6 minus 3 gives the stored range -3..3, e.g. position 5
				// stores 2.
				ConfigStore.setLwpSensitivity(seekBar.getProgress() - 3);
			}	
			
			// The summary is read back from the store rather than from the seek bar, so it still
			// refreshes when the seek bar is missing.
			setSensitivitySummary(ConfigStore.getLwpSensitivity());
		}
	}
	
	public void setSensitivitySummary(int sensitivity) {
		Preference pref = findPreference(AppUtils.getStringRes(this, StringKeys.lwp01_pref_dummy_sensitivity_key));
		if (null != pref) {
			String summary = AppUtils.lookupStringArrayValue(this, sensitivity, PrefArrayRes.pref_sensitivity_entries, PrefArrayRes.pref_sensitivity_values);
			pref.setSummary(summary);
		}
	}
	
	public void setFilterLevelSummary(int level) {
		Preference pref = findPreference(AppUtils.getStringRes(this, StringKeys.lwp01_pref_image_filter_level_key));
		if (null != pref) {
			String lookupValue = AppUtils.lookupStringArrayValue(this, level, PrefArrayRes.pref_image_filter_level_entries, PrefArrayRes.pref_image_filter_level_values);
			String summary = null;
			
			// Without a RenderScript instance, a hardware-acceleration-unavailable note is
			// appended to the level label.
			if (null != PlaylistManager.getRenderScript()) {
				summary = lookupValue;
			} else {
				summary = lookupValue + AppUtils.getStringRes(this, StringKeys.pref_hw_accel_unavailable_summary);
			}
			
			pref.setSummary(summary);
		}
	}
	
	public void setSensorModeSummary(int sensorMode) {
		Preference pref = findPreference(AppUtils.getStringRes(this, StringKeys.lwp01_pref_dummy_sensor_mode_key));
		if (null != pref) {
			String summary = AppUtils.lookupStringArrayValue(this, sensorMode, PrefArrayRes.pref_sensor_mode_entries, PrefArrayRes.pref_sensor_mode_values);
			pref.setSummary(summary);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ConfigStore.init(this);
				
		addPreferencesFromResource(XmlRes.lwp01_settings);
		
		setSensitivitySummary(ConfigStore.getLwpSensitivity());
		// The stored filter level is shifted down by one before lookup, e.g. a stored 2 looks up
		// value 1.
		setFilterLevelSummary(PreferenceReader.getLwpImageFilterLevel() - 1);
		setSensorModeSummary(ConfigStore.getLwpSensorMode());
		// The same stored mode sets both the sensor mode summary and whether sensitivity can be
		// edited.
		setSensitivityEnabled(ConfigStore.getLwpSensorMode());		
		
		Preference filterPref = findPreference(getResources().getString(StringKeys.lwp01_pref_image_filter_level_key));
        if (null != filterPref) {
        	filterPref.setOnPreferenceChangeListener(new FilterLevelChangeListener(this));
        } 
        
        final Preference sensorModePref = findPreference(getResources().getString(StringKeys.lwp01_pref_dummy_sensor_mode_key));
        if (null != sensorModePref) {
        	sensorModePref.setOnPreferenceChangeListener(new SensorModeChangeListener(this));
        } 
        
        Preference sensitivityPref = findPreference(getString(StringKeys.lwp01_pref_dummy_sensitivity_key));
		if (null != sensitivityPref) {
			// Sensitivity is driven by a click rather than a value change: the listener opens
			// dialog 0.
			sensitivityPref.setOnPreferenceClickListener(new SensitivityClickListener(this));
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = null;
		
		switch (id) {
			// Only id 0 is built; any other id returns null.
			case 0: {				
				ConfigStore.init(this);
				
				// Prepare warning message
				builder.setTitle(StringKeys.pref_sensitivity_title);
				builder.setMessage(StringKeys.pref_sensitivity_dialog_message);					
											
				builder.setPositiveButton(android.R.string.ok, new SensitivityConfirmListener(this));
				// Cancel has no listener, so nothing is saved; only OK reaches saveSensitivity.
				builder.setNegativeButton(android.R.string.cancel, null);				
				
				// Prepare status view
				View v = getLayoutInflater().inflate(LayoutRes.dialog_sensitivity, null);
				builder.setView(v);
			
				dialog = builder.create();							
				// Stored statically so that the save and status methods can find the seek bar and
				// status views.
				sensitivityDialog = dialog;
			}
			break;
		}
		
		return dialog;
	}
	
	@Override    
    protected void onDestroy() {
		super.onDestroy();
		// The static dialog would keep this activity alive; onCreateDialog makes it again.
		sensitivityDialog = null;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
			case 0: {		
				if (null != sensitivityDialog) {	
					// Update status
					int oldSensitivity = ConfigStore.getLwpSensitivity();
					// The status text and seek bar are reset from the stored value every time the
					// dialog is shown, which discards moves that were never saved.
					updateSensitivityStatus(oldSensitivity);  
					
					// Setup seekbar
					SeekBar seekBar = (SeekBar)sensitivityDialog.findViewById(IdRes.seekBar);
					if (null != seekBar) {
						// A max of 6 gives seven positions; the stored value plus 3 sets the
						// thumb, e.g. a stored -1 puts it at position 2.
						seekBar.setMax(6);	
						seekBar.setProgress(ConfigStore.getLwpSensitivity() + 3);
						seekBar.setOnSeekBarChangeListener(new SensitivitySeekBarListener(this));
					}	
				}
				break;
			}
		}			
	}
			
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Shared by every instance; set in onCreateDialog and cleared in onDestroy.
	 */
	private static Dialog sensitivityDialog = null;
}
