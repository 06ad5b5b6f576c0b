/*
 * Plays the about-dialog logo animation on the given image view, then reposts the owner's
 * logoAnimation runnable after 9 seconds through the owner's handler, so the animation repeats
 * only while owner.handler is non-null.
 */
package com.dorvero.sexygifbouncer;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dorvero.app.res.IntegerRes;

class AboutLogoAnimationRunnable implements Runnable {
	final ActivitySettings	owner;
	
    private final Context   	context;

    private ImageView			logoView;
    
    
    AboutLogoAnimationRunnable(ActivitySettings owner, ImageView i, Context c) {
        this.owner   = owner;

        context 	= c;
        logoView	= i;
    }
    

    @Override
    public void run() {
    	
    	Animation	logoAnimation	= AnimationUtils.loadAnimation(context, IntegerRes.dialog_about_logo);

        if (logoView != null) {
            logoView.startAnimation(logoAnimation);
        }
        
        // The repost uses the runnable held in owner.logoAnimation rather than this object, so the
        // loop follows whatever that field holds.
        if (owner.handler != null) {
			// Repeat
	        owner.handler.postDelayed(owner.logoAnimation, 9000);
        }
		
    }
    

}
