/*
 * Cancels the settings dialog for any button; Dialog.cancel then runs the dialog's cancel and
 * dismiss handling.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class SettingsDialogCancelListener implements DialogInterface.OnClickListener {
	final ActivitySettings	owner;
	
	
    SettingsDialogCancelListener(ActivitySettings owner) {
        this.owner   = owner;
    }
    

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
    
    
}
