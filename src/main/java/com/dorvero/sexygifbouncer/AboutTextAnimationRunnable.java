/*
 * Starts one about-dialog text animation on both the title and subtitle views, then reposts the
 * owner's textAnimation runnable after 9 seconds through the owner's handler, so it repeats while
 * that handler exists.
 */
package com.dorvero.sexygifbouncer;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorvero.app.res.IntegerRes;

class AboutTextAnimationRunnable implements Runnable {
	final ActivitySettings	owner;
	
    private final Context	context;

    private TextView		titleView;
    private TextView		subtitleView;
    
    
    AboutTextAnimationRunnable(ActivitySettings owner, TextView t1, TextView t2, Context c) {
        this.owner   = owner;
        
        context 	= c;
        
        titleView		= t1;
        subtitleView	= t2;
    }
    

    @Override
    public void run() {
    	
    	Animation	animation	= AnimationUtils.loadAnimation(context, IntegerRes.dialog_about_text);

        // Both views share one Animation instance, and if either view is null neither is animated,
        // but the repost below still happens.
        if (titleView != null && subtitleView != null) {
        	titleView.startAnimation(animation);
        	subtitleView.startAnimation(animation);
        }
        
        if (owner.handler != null) {
			// Repeat
	        owner.handler.postDelayed(owner.textAnimation, 9000);
        }
		
    }
    

}
