/*
 * Applies the chosen sensitivity through ActivitySettings.applySensitivity when the dialog button
 * is clicked, regardless of which button it was.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class SensitivityApplyClickListener implements DialogInterface.OnClickListener {
	final ActivitySettings	owner;
	
	
    SensitivityApplyClickListener(ActivitySettings owner) {
        this.owner   = owner;
    }
    

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.applySensitivity();
    }
    
    
}
