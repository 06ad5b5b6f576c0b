/*
 * Watches a content URI, with callbacks run on the given handler, and restarts the owner's sensor
 * loop on every change, but only if the owner has sensors.
 */
package com.dorvero.sexygifbouncer;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsContentObserver extends ContentObserver {    
	final GifBouncerActivity	owner;
	
    public SettingsContentObserver(GifBouncerActivity owner, Handler handler) {
        super(handler);
        
        this.owner	= owner;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true asks for notifications about changes that this observer caused as well.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        
        if (owner.hasSensors()) {
            // Restart sensor loop.
            owner.startSensors();
        }
    }
}
