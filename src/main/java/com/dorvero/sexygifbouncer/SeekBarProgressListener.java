/*
 * Reports seek bar progress to the sensitivity status display, shifted down by 3.
 */
package com.dorvero.sexygifbouncer;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
	final ActivitySettings	owner;
	
    SeekBarProgressListener(ActivitySettings owner) {
        this.owner   = owner;
    }
    

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 maps to -3 and 3 maps to 0; drags by the user and changes made from code are
        // both passed on.
        owner.updateSensitivityStatus(progress - 3);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    	
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    	
    }
    
    
}
