/*
 * Turns each value-animator step into a vertical shift of the GIF, tracking how much has been
 * applied in lastValue and damping movement at the top or bottom edge.
 */
package com.dorvero.sexygifbouncer;

import android.animation.ValueAnimator;

class OffsetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final GifBouncerActivity	owner;
	
    float	lastValue;
    
    OffsetAnimatorListener(GifBouncerActivity owner) {
        this.owner	= owner;
        
        lastValue	= 0;
    }
    

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    	if (animation != null) {
            float	newValue	= ((Float)animation.getAnimatedValue()).floatValue();
            float	bump		= newValue - lastValue;
            
            if (owner.gifHelper != null && (owner.gifHelper.isAtTopEdge() || owner.gifHelper.isAtBottomEdge())) {
            	// At an edge only a tenth of each step is applied: going from 10 to 30 shifts by 2
            	// and lastValue becomes 12, so the next step carries the leftover.
            	bump	*= 0.1f;
            }
            
            lastValue	+= bump;
            
            owner.shiftBy(0, bump);
            // Every update pushes the owner's delayed task 100 ms further out.
            owner.postDelayedTask(100);
    	}
    }
    
    
}
