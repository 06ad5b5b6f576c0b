/*
 * Maps touch gestures to actions on GifBouncerActivity: a double tap fits the zoom and settles the
 * image, a single tap toggles fullscreen, scrolling shifts the image, and horizontal flings either
 * change the playlist item or bounce a zoomed image. The two fling timestamps keep state across
 * gestures, so a zoomed image at an edge needs two flings within 2.5 seconds to switch. A null
 * gifHelper is treated as not zoomed.
 */
package com.dorvero.sexygifbouncer;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
	final GifBouncerActivity	owner;
	
	/**
	 * Uptime in ms of the last edge fling that only bounced, kept separately for each direction; 0
	 * until first set.
	 */
	long	lastLeftFlingTime   = 0;
    long	lastRightFlingTime  = 0; 


	TouchGestureListener(GifBouncerActivity owner) {
		super();
		this.owner	= owner;
	}
	
	
    @Override
    public boolean onDoubleTap(MotionEvent e) {
    	owner.fitZoom(e.getX(), e.getY());
        owner.settlePosition();
        
        return true;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down is needed for the detector to report the later events of the
        // gesture.
        return true;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	boolean		isProcessed     	= false;
    	
    	// When zoomed in at an edge, the first fling only bounces; another fling within 2.5 s switches the image.
    	if (Math.abs(velocityX) > Math.abs(velocityY)) {
    		long	now	= SystemClock.uptimeMillis();
    		
            // A fling with positive velocityX (rightward) scrolls the playlist by -1; a leftward
            // fling scrolls it by 1.
            if (velocityX > 0) {
                if (owner.gifHelper == null || 
                		!owner.gifHelper.isZoomed() ||
                		owner.gifHelper.isAtLeftEdge()) {
                	
                	if (owner.gifHelper == null || 
                    		!owner.gifHelper.isZoomed() ||
                    		(now - lastLeftFlingTime) <= 2500) {
                		
                		owner.scrollPlaylist(-1);
                		return true;
                	}
                	
                    // Reached only when zoomed at the left edge with no such fling in the last 2.5
                    // s: the fling records its time and falls through to the bounce. For example,
                    // flings at 50000 and 52000 ms switch on the second one.
                    lastLeftFlingTime   = now;
                }
            }
	        else if (velocityX < 0) {
	            if (owner.gifHelper == null || 
	            		!owner.gifHelper.isZoomed() ||
	            		owner.gifHelper.isAtRightEdge()) {
	
	            	if (owner.gifHelper == null || 
		            		!owner.gifHelper.isZoomed() ||
		            		(now - lastRightFlingTime) <= 2500) {
	            		
	            		owner.scrollPlaylist(1);
	            		return true;
	            	}
	            	
	                lastRightFlingTime   = now;
	            }
	        }
    	}
    	
    	// Any fling not consumed above, including vertical flings and zoomed flings away from an
    	// edge, bounces the image when zoomed; an unzoomed vertical fling returns false.
    	if (owner.gifHelper != null && 
    			owner.gifHelper.isZoomed()) {
        	
            owner.animateBounce(velocityX, velocityY);
            isProcessed = true;
        }

        return isProcessed;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (owner.gifHelper != null && 
        		owner.gifHelper.isZoomed()) {
            // The distances are negated because the detector reports them as previous minus
            // current position.
            owner.shiftBy(-distanceX, -distanceY);
        } else {
            // An unzoomed image moves only horizontally.
            owner.shiftBy(-distanceX, 0);
        }
        
        // Each scroll step pushes the owner's delayed task 100 ms ahead.
        owner.postDelayedTask(100);
        
        return true;
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Without a gifHelper the tap does nothing but is still consumed.
        if (owner.gifHelper != null) {
            owner.gifHelper.toggleFullscreen();
            owner.gifHelper.performClick();
        }
        
        return true;
    }
	
	
}
