/*
 * Seek bar listener that gives a live preview: each position change updates the dialog's status
 * text without saving anything.
 */
package com.dorvero.sexygifbouncer;

import android.widget.SeekBar;

class SensitivitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final LwpSettingsActivity settingsActivity;
	
	SensitivitySeekBarListener(LwpSettingsActivity _settingsActivity) {
		settingsActivity = _settingsActivity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Position 0..6 becomes -3..3, e.g. 4 shows the label for 1.
		settingsActivity.updateSensitivityStatus(progress - 3);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
