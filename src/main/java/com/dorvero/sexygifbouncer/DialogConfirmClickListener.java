package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

/**
 * Applies the background color through the owner, whichever button was pressed.
 */
class DialogConfirmClickListener implements DialogInterface.OnClickListener {
	final ActivitySettings	owner;
	
	
    DialogConfirmClickListener(ActivitySettings owner_not_this) {
        owner   = owner_not_this;
    }
    

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.updateBgColor();
    }
    
    
}
