/*
 * Maps wallpaper touch gestures onto the engine's renderer: a double tap fits the zoom at the tap
 * point and saves zoom and offset, and dragging shifts the image and saves the offset.
 */
package com.dorvero.sexygifbouncer;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	final BouncerWallpaperEngine engine;

	GestureHandler(BouncerWallpaperEngine engine) {
		super();
		this.engine = engine;
	}

	private long lastScrollTime = 0;

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		
        if (engine.renderer != null) {
        	engine.renderer.fitZoom(e.getX(), e.getY());
			engine.renderer.resetPosition();
			engine.saveZoom();
			engine.saveOffset();
        }
        
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Return true in order to receive more input
		return true;

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float aDistanceX,
			float aDistanceY) {

        if (engine.renderer != null) {
        	// The detector reports how far the content scrolled, opposite to the finger's motion,
        	// so the distances are negated.
        	engine.renderer.shiftX(-aDistanceX);
        	engine.renderer.shiftY(-aDistanceY);
			engine.renderer.resetPosition();
			engine.saveOffset();
			
			// Redraws at most once per 10 ms of scrolling; skipped moves still change the offset
			// for the next drawn frame.
			if (SystemClock.uptimeMillis() - lastScrollTime >= 10) {
       		 engine.drawFrame(true);
       		 lastScrollTime = SystemClock.uptimeMillis();
			}
		}
        
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
