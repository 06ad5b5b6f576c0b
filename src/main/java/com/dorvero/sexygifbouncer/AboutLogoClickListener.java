/*
 * Forwards clicks on the about-dialog logo to ActivitySettings.dialogAboutLogoClick, passing the
 * clicked view along.
 */
package com.dorvero.sexygifbouncer;

import android.view.View;

class AboutLogoClickListener implements View.OnClickListener {
	final ActivitySettings	owner;
	
	
    AboutLogoClickListener(ActivitySettings owner) {
        this.owner   = owner;
	}
	
	
    @Override
    public void onClick(View v) {
        owner.dialogAboutLogoClick(v);
    }
    
    
}
