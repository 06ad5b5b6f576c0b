/*
 * When the animation it listens to ends, places the DayDream clock at owner.clockTargetX and
 * owner.clockTargetY. It then plays owner.undimAnimation, or, if there is none, sets the clock's
 * alpha directly from the daydreamClockAlpha dimension resource.
 */
package com.dorvero.sexygifbouncer;

import android.view.animation.Animation;

import com.dorvero.app.res.DimenRes;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.ConfigStore;

class ClockAnimationListener implements Animation.AnimationListener {
	final DayDream	owner;
	
	
    ClockAnimationListener(DayDream owner) {
        this.owner   = owner;
	}
	
	
    @Override
	public void onAnimationEnd(Animation animation) {
		if (owner.clock != null) {
            owner.clock.setX(owner.clockTargetX);
            owner.clock.setY(owner.clockTargetY);

        	if (owner.undimAnimation != null) {
	            owner.clock.startAnimation(owner.undimAnimation);
        	} else {
        		// 1f is passed to getFloatRes as its third argument alongside the resource id.
        		owner.clock.setAlpha(AppUtils.getFloatRes(ConfigStore.getContext(), DimenRes.daydreamClockAlpha, 1f));
        	}
			
		}
	}
	
	
    /**
     * Repeat and start events need no action; only the end of the animation moves the clock.
     */
    @Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	
    @Override
	public void onAnimationStart(Animation animation) {
	}
    
    
}
