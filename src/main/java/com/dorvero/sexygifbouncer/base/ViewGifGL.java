package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dorvero.app.res.StyleableRes;

/**
 * View that renders the frames of its player with OpenGL ES 2.0,
 * redrawing only on request.
 */
public class ViewGifGL extends GLSurfaceView {

    /**
     * Context constructor
     * 
     * @param context
     */
    public ViewGifGL(Context context) {
        super(context);
        
        handler = helper.getHandler();
        
        // Must be set before setRenderer to get an OpenGL ES 2.0 context.
        setEGLContextClientVersion(2);

        renderer = new WallpaperRenderer(context);
        setRenderer(renderer);
        // Must come after setRenderer. Frames are drawn only when a render is requested.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        // renderer must already be set, because initPlayer hands it the player.
        initPlayer();
    }

    /**
     * AttributeSet constructor
     * 
     * @param context
     * @param attrs
     */
    public ViewGifGL(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setAttrs(attrs);
        
        handler = helper.getHandler();
        
        setEGLContextClientVersion(2);

        renderer = new WallpaperRenderer(context);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        initPlayer();

    }

    /**
     * Sets the ViewGifGL attributes.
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

    private WallpaperRenderer renderer = null;

    final Runnable refreshTask = new ViewGifGLRefresher(this);

    /**
     * Set up classes for loading and playing here
     * 
     */
    protected void initPlayer() {
    	helper.initPlayer();
    	// Passes null to the renderer if the player failed to initialize.
    	renderer.setSlide(helper.getPlayer());
    }

    public GifViewController getViewGifHelper() {
		return helper;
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
    			handler.post(refreshTask);
    	    }

    		helper.setControlsVisible(true);
    		helper.scheduleHideControls(12000);
    	}
    }

}
