/*
 * A self-reposting loop on the GL view's handler. Each run requests a render when the player has a
 * change and keeps the activity's controls above the GL surface. It turns keep-screen-on off after
 * more than 60 seconds without a render and back on after the next one. The next run is posted
 * after player.getAdjustedDelay(10), or after 10 ms with no player, and the chain goes on while
 * gl.handler is non-null.
 */
package com.dorvero.sexygifbouncer.base;

import android.os.SystemClock;
import android.view.View;

import com.dorvero.app.res.IdRes;
import com.dorvero.sexygifbouncer.GifBouncerActivity;

class ViewGifGLRefresher implements Runnable 
{
    final ViewGifGL gl;
    
    private long lastInvalidateTime;
    /**
     * Mirrors the last value passed to setKeepScreenOn, so the view is only touched when the state
     * changes.
     */
    private boolean keepScreenOn;
    
    ViewGifGLRefresher(ViewGifGL glThread)
	{
        this.gl = glThread;
        
        lastInvalidateTime = SystemClock.uptimeMillis();
        keepScreenOn = true;
	}
	
    @Override
	public void run() 
	{
    	BounceController player = gl.helper.getPlayer();
    	
    	if (player!=null)
    	{
	    	long currTimestamp = SystemClock.uptimeMillis();
	    	
	    	if (player.needsRedraw())
	    	{
	    		gl.requestRender();
	    		
	    		// Re-bring the fullscreen controls
	    		if (gl.getContext() instanceof GifBouncerActivity)
	    		{
	    			View fullscreenContentControls = ((GifBouncerActivity)gl.getContext()).findViewById(IdRes.fullscreen_content_controls);
	    			if (fullscreenContentControls!=null)
	    			{
	    				fullscreenContentControls.bringToFront();
	    			}
	    		}
	    		
	    		lastInvalidateTime = currTimestamp;
	    	}

	    	//Allow the screen to lock after 60 seconds without redraws
	    	if ((currTimestamp-lastInvalidateTime) > 60000)
	    	{
	    		if (keepScreenOn)
	    		{
	    			gl.setKeepScreenOn(false);
	    			keepScreenOn = false;
	    		}
	    	}
	    	else
	    	{
	    		if (!keepScreenOn)
	    		{
	    			gl.setKeepScreenOn(true);
	    			keepScreenOn = true;
	    		}
	    	}
    	}
    	
		long delay = 10L;
    	if (player!=null)
    	{
			delay = player.getAdjustedDelay(10L);
    	}
    	
    	// Reschedule the next redraw
    	if (gl.handler != null)
    	{
    		gl.handler.postDelayed (gl.refreshTask, delay);
    	}   	
	}
}
