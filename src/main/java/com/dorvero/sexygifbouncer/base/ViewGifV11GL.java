package com.dorvero.sexygifbouncer.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewGifGL that also follows system UI visibility changes.
 */
@TargetApi(11)
public class ViewGifV11GL extends ViewGifGL implements View.OnSystemUiVisibilityChangeListener {

	/**
	 * Context constructor
	 * 
	 * @param context
	 */
	public ViewGifV11GL(Context context) {
		super(context);

		initUi();
	}

	/**
	 * AttributeSet constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public ViewGifV11GL(Context context, AttributeSet attrs) {
		super(context, attrs);

		initUi();
	}

	private void initUi() {
		super.initPlayer();

		// Registered only after the superclass constructor has finished.
		setOnSystemUiVisibilityChangeListener(this);
	}


	private int systemUiFlags = 0;

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// Compares against the last value seen, so only a change of the low-profile flag counts.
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
