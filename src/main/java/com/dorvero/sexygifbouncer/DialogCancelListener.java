/*
 * Cancels the dialog on any button press, ignoring which button it was; Dialog.cancel runs the
 * dialog's cancel and then its dismiss handling.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final GifBouncerActivity	owner;
	
    DialogCancelListener(GifBouncerActivity owner) {
        this.owner   = owner;
    }
    

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
    
    
}
