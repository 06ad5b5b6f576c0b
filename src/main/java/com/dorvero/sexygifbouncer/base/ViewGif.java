package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dorvero.app.res.StyleableRes;

/**
 * View that draws the current frame of its player onto a canvas.
 */
public class ViewGif extends View {

    /**
     * Context constructor
     * 
     * @param context
     */
    public ViewGif(Context context) {
        super(context);
        
        handler = helper.getHandler();

        // Creates the player. The result is not used.
        initPlayer();
    }

    /**
     * AttributeSet constructor
     * 
     * @param context
     * @param attrs
     */
    public ViewGif(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setAttrs(attrs);
        
        handler = helper.getHandler();

        initPlayer();
    }

    /**
     * Parameter-style AttributeSet constructor
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ViewGif(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        setAttrs(attrs);
        
        handler = helper.getHandler();

        initPlayer();
    }


    /**
     * Sets the ViewGif attributes.
     * 
     * @param attrs attribute set
     */
    private void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(
            		attrs, StyleableRes.ViewGif, 0, 0);

            //NOP for now

            a.recycle();
        }
    }

    Handler handler = null;

    protected GifViewController helper = new GifViewController(this);
    
    final Runnable refreshTask = new ViewGifRefresher(this);

    /**
     * Set up classes for loading and playing here
     * 
     */
    protected boolean initPlayer() {
    	return helper.initPlayer();
    }

    public GifViewController getViewGifHelper() {
		return helper;
	}


	/**
     * Draw the current frame onto the canvas
     */
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    	BounceController slide = helper.getPlayer();
    	// There is no player until initialization succeeds.
    	if (slide != null) {
    		slide.draw(canvas);
    	}
    }

    /**
     * Passes the new view size to the player
     */
	@Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        BounceController slide = helper.getPlayer();
        // A size reported while the player is null is not passed on.
        if (slide != null) {
        	slide.setSize(newWidth, newHeight);
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
    	super.onWindowVisibilityChanged(visibility);

		// Clears any pending refresh first, so at most one is queued after each change.
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
		}

    	if (visibility == View.VISIBLE) {
    		if (handler != null) {
    			// Restarts refreshing only while the window is visible.
    			handler.post(refreshTask);
    	    }

    		helper.setControlsVisible(true);
    		// Schedules the controls to hide after 12000.
    		helper.scheduleHideControls(12000);
    	}
    }

}
