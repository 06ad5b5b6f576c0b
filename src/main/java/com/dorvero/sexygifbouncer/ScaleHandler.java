/*
 * Turns pinch gestures into renderer zoom around the gesture's focus point and saves the zoom
 * through the engine after each change.
 */
package com.dorvero.sexygifbouncer;

import android.view.ScaleGestureDetector;

class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final BouncerWallpaperEngine engine;

	ScaleHandler(BouncerWallpaperEngine engine) {
		super();
		this.engine = engine;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean changed = false;

		if (detector != null && detector.isInProgress()) {
			if (engine.renderer != null) {
			
				// The zoom is scaled by the detector's factor and clamped to the range 1 to 5: 4.5
				// × 1.2 = 5.4 becomes 5, and at 5 already the same pinch changes nothing and
				// returns false.
				float newZoom = engine.renderer.getZoom() * detector.getScaleFactor();
				
				newZoom = Math.min(newZoom, 5);
				newZoom = Math.max(newZoom, 1);
				
				if (newZoom != engine.renderer.getZoom()) {
					float zoomX = detector.getFocusX();
					float zoomY = detector.getFocusY();
					
					engine.renderer.setZoom(newZoom, zoomX, zoomY, false);
					engine.saveZoom();
					
					changed = true;
				}
			}
		}
		
		return changed;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		
		// Return true in order to receive more input
		return true;
	}
}
