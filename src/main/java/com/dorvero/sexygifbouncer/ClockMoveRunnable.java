/*
 * While the dream-clock-move preference is on, picks a random clock position inside the GIF view
 * and schedules itself again. The targets are stored on the owner so they can be applied later
 * when the dim animation is used; without a dim animation the clock moves at once.
 */
package com.dorvero.sexygifbouncer;

import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.PreferenceReader;

class ClockMoveRunnable implements Runnable {
	final DayDream	owner;
	
	
    ClockMoveRunnable(DayDream owner) {
        this.owner   = owner;
	}
	
	
    @Override
    public void run() {
		// With clock moving off, nothing is reposted, so the loop stops until something posts
		// clockMoveTask again.
		if (PreferenceReader.isDreamClockMove()) {
			if (owner.viewGif != null && owner.clock != null) {
				// The largest X and Y that keep the clock inside the GIF view; for example, a
				// 1080-wide view and a 300-wide clock give 780.
				final int			maxMoveX		= owner.viewGif.getWidth() - owner.clock.getWidth();
				final int			maxMoveY		= owner.viewGif.getHeight() - owner.clock.getHeight();
				
			    // The value from AppUtils.jitter(5) scales that range into a target coordinate,
			    // which is truncated to int.
			    owner.clockTargetX         = (int) (maxMoveX * AppUtils.jitter(5));
			    owner.clockTargetY       = (int) (maxMoveY * AppUtils.jitter(5));

			    if (owner.dimAnimation != null) {
			        owner.clock.startAnimation(owner.dimAnimation);
			    } else {
			        owner.clock.setX(owner.clockTargetX);
			        owner.clock.setY(owner.clockTargetY);
			    }

			}
			// 0.5 - Math.random() lies in (-0.5, 0.5], so the delay falls between 25000 ms
			// (exclusive) and 35000 ms.
			final long	clockMoveInterval	= (long) (30000 + 10000 * (0.5 - Math.random()));
			
			// The repost happens even when the views were null, so the loop keeps running until
			// they exist.
			if (owner.handler != null) {
	        	owner.handler.postDelayed(owner.clockMoveTask, clockMoveInterval);
			}

        }
    	
    	
    }
    
    
}
