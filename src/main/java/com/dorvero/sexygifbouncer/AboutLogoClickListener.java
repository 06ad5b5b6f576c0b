package com.dorvero.sexygifbouncer;

import android.view.View;

/**
 * Forwards clicks to the owner, passing along the clicked view.
 */
class AboutLogoClickListener implements View.OnClickListener {
	final ActivitySettings	owner;
	
	
    AboutLogoClickListener(ActivitySettings owner_not_this) {
        owner   = owner_not_this;
	}
	
	
    @Override
    public void onClick(View v) {
        owner.dialogAboutLogoClick(v);
    }
    
    
}
