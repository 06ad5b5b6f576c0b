/*
 * OK button of the sensitivity dialog: saves the seek bar position as the new sensitivity and
 * refreshes the preference summary.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class SensitivityConfirmListener implements DialogInterface.OnClickListener {
	final LwpSettingsActivity settingsActivity;
	
	SensitivityConfirmListener(LwpSettingsActivity _settingsActivity) {
		settingsActivity = _settingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		settingsActivity.saveSensitivity();
	}
}
