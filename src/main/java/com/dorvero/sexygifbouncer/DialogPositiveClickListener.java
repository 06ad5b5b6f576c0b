package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

/**
 * Applies sensitivity through the owner, whichever button this listener is attached to.
 */
class DialogPositiveClickListener implements DialogInterface.OnClickListener {
	final ActivitySettings	owner;
	
	
    DialogPositiveClickListener(ActivitySettings owner_not_this) {
        owner   = owner_not_this;
    }
    

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.applySensitivity();
    }
    
    
}
