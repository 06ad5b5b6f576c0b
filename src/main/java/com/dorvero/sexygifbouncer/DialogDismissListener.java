/*
 * Calls ActivitySettings.cancelAnimations whenever the dialog closes, so cleanup runs the same way
 * for button presses, cancels and dismissals from code.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final ActivitySettings	owner;
	
	
    DialogDismissListener(ActivitySettings owner) {
        this.owner   = owner;
    }
    

    @Override
    public void onDismiss(DialogInterface dialog) {
    	owner.cancelAnimations();
    }
    
    
}
