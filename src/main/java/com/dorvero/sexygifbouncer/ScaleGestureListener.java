package com.dorvero.sexygifbouncer;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom about the focus point. Pinching small opens the grid once per gesture.
 */
class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final GifBouncerActivity	owner;
	
	/**
	 * Makes the grid start at most once per pinch. It is reset in onScaleBegin.
	 */
	private boolean	gridLaunched = false;

	
	ScaleGestureListener(GifBouncerActivity owner) {
		super();
		this.owner	= owner;
	}
	
	
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        boolean		isProcessed     	= false;
        
        if (detector != null && detector.isInProgress()) {
            // The scale factor is relative to the previous event, so it multiplies the current
            // zoom.
            float	newZoom	= owner.getZoom() * detector.getScaleFactor();
            // Don't let the object get too small or too large.
            float	minScale	= 0.4f;
            float	maxScale	= 5;
            
            // Clamps to [0.4, 5]. For example, 6 becomes 5 and 0.3 becomes 0.4.
            newZoom     	= Math.max(minScale, Math.min(newZoom, maxScale));
            
            // Below 0.7 the first event opens the grid instead of zooming. Later events in the
            // same pinch zoom normally. Unchanged zoom, such as still spreading at 5, skips
            // setZoom.
            if (newZoom < 0.7 && !gridLaunched) {
            	gridLaunched	= true;
            	owner.gridActivityStart(null);
            	
                isProcessed = true;
            } else if (newZoom != owner.getZoom()) {
	            float	x	= detector.getFocusX();
	            float	y	= detector.getFocusY();
	            
	            owner.setZoom(newZoom, x, y, false);
                isProcessed = true;
            }
        }
        
        return isProcessed;
    }
    
    
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
    	gridLaunched	= false;
    	
        return true;
    }
    
    
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        owner.postDelayedZoomTask(100);
    }
	
	
}
