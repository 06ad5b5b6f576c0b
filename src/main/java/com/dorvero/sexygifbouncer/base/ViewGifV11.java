package com.dorvero.sexygifbouncer.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewGif that also follows system UI visibility changes.
 */
@TargetApi(11)
public class ViewGifV11 extends ViewGif implements View.OnSystemUiVisibilityChangeListener {

    /**
     * Context constructor
     * 
     * @param context
     */
    public ViewGifV11(Context context) {
        super(context);

    	initUi();
    }

    /**
     * AttributeSet constructor
     * 
     * @param context
     * @param attrs
     */
    public ViewGifV11(Context context, AttributeSet attrs) {
        super(context, attrs);

    	initUi();
    }

    /**
     * Parameter-style AttributeSet constructor
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ViewGifV11(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    	initUi();
    }


    private boolean initUi() {
        boolean ret = super.initPlayer();

    	// Registered only after the superclass constructor has finished.
    	setOnSystemUiVisibilityChangeListener(this);

    	return ret;
    }

    
    private int systemUiFlags = 0;
    
	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// Bits that changed since the last call. Example: previous 1 (low profile), now 0: diff is
		// 1 with the bit clear, so fullscreen is turned on.
		final int diff = systemUiFlags ^ visibility;
		systemUiFlags = visibility;

		// The low-profile flag has just been cleared
		if (((diff & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0)
				&& ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0)) {
	        helper.setControlsVisible(true);
		} else {
	        // Any other change, including low profile being set, turns fullscreen off.
	        helper.setControlsVisible(false);
		}

	}

}
