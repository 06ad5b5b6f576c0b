/*
 * Redraw loop for the software-drawn ViewGif. Each run posts an invalidate when the player needs a
 * redraw, turns keep-screen-on off after more than 60 seconds without a redraw and on again after
 * the next one, and reposts gif.refreshTask after player.getAdjustedDelay(10), or after 10 ms when
 * there is no player.
 */
package com.dorvero.sexygifbouncer.base;

import android.os.SystemClock;

class ViewGifRefresher implements Runnable
{
    final ViewGif gif;
    
    private long lastInvalidateTime;
    private boolean keepScreenOn;
    
    ViewGifRefresher(ViewGif gif)
    {
        this.gif = gif;
        
        // Starting the idle clock at construction gives the screen a full 60 seconds before it may
        // lock, even if nothing redraws.
        lastInvalidateTime = SystemClock.uptimeMillis();
        keepScreenOn = true;
    }
    
    @Override
    public void run()
    {
        long delay = 10;
        BounceController player = gif.helper.getPlayer();
        
        if (player!=null)
        {
            long currTimestamp = SystemClock.uptimeMillis();
            
            if (player.needsRedraw())
            {
                gif.postInvalidate();
                lastInvalidateTime = currTimestamp;
            }

            //Allow the screen to lock after 60 seconds without redraws
            if ((currTimestamp - lastInvalidateTime) > 60000)
            {
                if (keepScreenOn)
                {
                    gif.setKeepScreenOn(false);
                    keepScreenOn = false;
                }
            }
            else
            {
                if (!keepScreenOn)
                {
                    gif.setKeepScreenOn(true);
                    keepScreenOn = true;
                }
            }
        }
        
        if (player!=null)
        {
            delay = player.getAdjustedDelay(10);
        }
        
        // Reschedule the next redraw
        if (gif.handler != null)
        {
            gif.handler.postDelayed (gif.refreshTask, delay);
        }        
    }
}
