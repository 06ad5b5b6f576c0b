package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

/**
 * Resets the background color through the owner, whichever button was pressed.
 */
class BgColorResetClickListener implements DialogInterface.OnClickListener {
	final ActivitySettings	owner;
	
	
    BgColorResetClickListener(ActivitySettings owner) {
        this.owner   = owner;
    }
    

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.resetBgColor();
    }
    
    
}
