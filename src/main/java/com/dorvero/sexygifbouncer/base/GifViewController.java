/*
 * Drives a GIF view: owns the BounceController that positions and animates the image, forwards
 * gestures, zoom and sensor events to it, and asks the view to redraw. Every forwarding call does
 * nothing while player is null, which lasts until initPlayer runs, and the getters meanwhile
 * return fixed defaults. When the view's context is a GifBouncerActivity it also toggles
 * fullscreen system UI and the control and ad bars, using a Handler to post HideControlsTask,
 * which hides them 12 seconds after they are shown. Offset and shift calls redraw through a 10 ms
 * throttle.
 */
package com.dorvero.sexygifbouncer.base;

import android.annotation.SuppressLint;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.dorvero.app.res.IdRes;
import com.dorvero.sexygifbouncer.GifBouncerActivity;

public class GifViewController {
	
	//--------------------------------------------------
	// Members
	//--------------------------------------------------

	private Handler handler;
	private BounceController player;
	private View view;
	/**
	 * Below Jelly Bean it holds LOW_PROFILE while controls are shown and 0 while they are hidden;
	 * on newer versions toggleFullscreen overwrites it with the view's current flags.
	 */
	private int systemUiFlags;
	/**
	 * Uptime of the last throttled redraw; starting at 0 lets the first throttled call redraw.
	 */
	private long lastInvalidateTime;
	private boolean daydreamMode;
	
	private Runnable hideControlsTask;
	

	public GifViewController(View view) {
		// new Handler() binds to the looper of the constructing thread, so the controller has to
		// be built on a looper thread such as the UI thread.
		this.handler = new Handler();
		
		this.systemUiFlags = 0;
		this.lastInvalidateTime = 0;
		
		this.hideControlsTask = new HideControlsTask(this); 
		
		this.view = view;
	}

	@SuppressLint("NewApi")
	private void animateVisibility(View target, boolean show, boolean slideUp)
	{
		if (target!=null)
		{
			// From API 12 a bar slides by its own height over 200 ms instead of changing
			// visibility, downward out of view or upward when slideUp is set, and back to 0 to
			// show. Older versions switch between GONE and VISIBLE.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			{
				int height = target.getHeight();
				
				try {
					if (!slideUp)
					{
						target.animate().translationY(!show ? height : 0).setDuration(200);
					}
					else
					{
						target.animate().translationY(!show ? -height : 0).setDuration(200);
					}
				} catch (Exception e) {}
			}
			else
			{
				target.setVisibility(!show ? View.GONE : View.VISIBLE);
			}
		}
	}
	
	// Redraws at most once every 10 ms
	private void throttledInvalidate()
	{
		// The player must also report a pending change. With needsRedraw true each time, calls at
		// uptime 1000, 1004 and 1012 redraw at 1000, skip 1004 (4 ms later) and redraw at 1012 (12
		// ms later).
		if (player!=null && SystemClock.uptimeMillis() - lastInvalidateTime >= 10 && player.needsRedraw())
		{
			view.postInvalidate();
			lastInvalidateTime = SystemClock.uptimeMillis();
		}
	}
	
	public BounceController getPlayer() {
		return player;
	}	

	/**
	 * Only recorded: dream behaviour already follows from the context not being the activity.
	 */
	public void setDaydreamMode(boolean daydreamMode) {
		this.daydreamMode = daydreamMode;
	}

	
	/**
	 * Continuous setters redraw through the throttle, while setScaleToFit and setAlphaLayer redraw every
	 * time.
	 */
	public void shiftX(float dx) {
		if (player!=null) 
		{
			player.shiftX(dx);
			throttledInvalidate();
		}
	}

	public void fitZoom(float px, float py) {
		if (player!=null)
		{
			player.fitZoom(px, py);
		}
	}
	
	public void setZoom(float zoom, float px, float py, boolean zoomToPoint) {
		if (player!=null) 
		{
			player.setZoom(zoom, px, py, zoomToPoint);
		}
	}

	public void scheduleHideControls(int delayMillis)
	{
		if (handler!=null)
		{
			// Removing the pending task first keeps a single hide queued, so repeated calls push
			// the deadline back instead of stacking runs.
			handler.removeCallbacks(hideControlsTask);
			handler.postDelayed(hideControlsTask, delayMillis);
		}
	}
	
	public void handleSensor(SensorEvent sensorEvent)
	{
		if (player!=null)
		{
			player.processSensor(sensorEvent);
		}
	}
	
	@SuppressLint("NewApi")
	public void setControlsVisible(boolean show)
	{
		// Only an activity host has these bars; in any other context the call does nothing.
		if (view.getContext() instanceof GifBouncerActivity)
		{
			View fullscreenContentControls = ((GifBouncerActivity)view.getContext()).findViewById(IdRes.fullscreen_content_controls);
			View adView = ((GifBouncerActivity)view.getContext()).findViewById(IdRes.adView);

			if (handler!=null)
			{
				// Cancels a pending hide so that an earlier timer doesn't undo a show.
				handler.removeCallbacks(hideControlsTask);
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				// The layout flags are set in both states so the content keeps its layout as bars
				// come and go; hiding adds low profile and fullscreen, and from KitKat also hidden
				// navigation with immersive mode.
				int uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				
				if (!show)
				{
					uiVisibility |= View.SYSTEM_UI_FLAG_LOW_PROFILE|View.SYSTEM_UI_FLAG_FULLSCREEN;
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					{
						uiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE;
					}
				}
				
				view.setSystemUiVisibility(uiVisibility);
			}
			else
			{
				if (show)
				{
					((GifBouncerActivity)view.getContext()).getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					systemUiFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
				}
				else
				{
					((GifBouncerActivity)view.getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					systemUiFlags = 0;
				}
			}
			
			//Toggle bars visibility
			{
		        animateVisibility(fullscreenContentControls, show, false);
		        animateVisibility(adView, show, true);    //The ad view slides upwards
			}
			
			if (show)
			{
				// Schedule a runnable to hide the status and navigation bar after a delay
				if (handler!=null)
				{
					handler.postDelayed(hideControlsTask, 12000);
				}
			}
		}
	}
	
	public boolean loadGif (GifFrameCache gif)
	{
		boolean newGifOk = false;
		
		// Sizes the player to the view's current dimensions after setting the source; the result
		// is setSource's answer, or false when the GIF fails isValidGif or there is no player.
		if (AppUtils.isValidGif(gif) && player!=null)
        {
        	newGifOk = player.setSource(gif);
        	player.setSize(view.getWidth(), view.getHeight());
        }
		
		return newGifOk;
	}

	public Handler getHandler() 
	{
		return handler;
	}

	public void setScaleToFit(boolean scaleToFit) {
		if (player != null) 
		{
			player.setScaleToFit(scaleToFit);
			view.postInvalidate();
		}
	}

	public void shiftY(float dy) {
		if (player != null) 
		{
			player.shiftY(dy);
			throttledInvalidate();
		}
	}
	
	public void setPlayMode(int mode) {
		if (player != null) 
		{
			player.setPlayMode(mode);
		}
	}
	
	@SuppressLint("NewApi")
	public void toggleFullscreen()
	{
		boolean showControls = true;
		
		// On Jelly Bean and later, a set LOW_PROFILE bit in the view's flags means the controls
		// are hidden, so they are shown; otherwise they are hidden. Below that, systemUiFlags is
		// LOW_PROFILE while the controls are shown, the XOR gives 0 and they hide; when it is 0
		// the XOR is non-zero and they show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			systemUiFlags = view.getSystemUiVisibility();
			showControls = (systemUiFlags & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0;
			setControlsVisible(showControls);
		}
		else
		{
			showControls = (systemUiFlags ^ View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0;
			setControlsVisible(showControls);
		}
	}

	public void setOffsetX(float offsetX) {
		if (player != null) 
		{
			player.setOffsetX(offsetX);
			throttledInvalidate();
		}
	}
	
	public void setAlphaLayer(boolean enabled) {
		
		if (player != null) 
		{
			player.setAlphaLayer(enabled);
			view.postInvalidate();
		}
	}	
	
	public void setOffsetY(float offsetY) {
		if (player != null) 
		{
			player.setOffsetY(offsetY);
			throttledInvalidate();
		}
	}
	
	public boolean performClick() 
	{
		return view.performClick();
	}
	
	protected boolean initPlayer()
	{
		// Creates a player sized to the view with no source, interactive only under a
		// sensor-equipped activity; loadGif(null) fails isValidGif, so this returns false.
		player = new BounceController(view.getContext(), null, view.getWidth(), view.getHeight(), isInteractive(), false, false);
		return loadGif(null);
	}

	public boolean isInteractive()
	{
		return view.getContext() instanceof GifBouncerActivity && ((GifBouncerActivity) view.getContext()).hasSensors();
	}	

	public void resetPosition() {
		if (player != null) 
		{
			player.resetPosition();
		}
	}
	
	//--------------------------------------------------
	// Player wrapper
	//--------------------------------------------------

	public float getPercent() {
		// Without a player these getters return fixed defaults: 0 for percent, offsets and fit
		// scale, 1 for zoom, false for the edge and zoom checks, play mode 0, and true for
		// isMovable.
		return player != null ? player.getPercent() : 0;
	}
	
	public float getOffsetX() {
		return player != null ? player.getOffsetX() : 0f;
	}
	
	public float getOffsetY() {
		return player != null ? player.getOffsetY() : 0f;
	}
	
	public boolean isAtLeftEdge() {
		return player != null ? player.atRightLimit() : false;
	}
	
	public boolean isAtRightEdge() {
		return player != null ? player.atLeftLimit() : false;
	}	
	
	public boolean isAtTopEdge() {
		return player != null ? player.atBottomLimit() : false;
	}
	
	public boolean isAtBottomEdge() {
		return player != null ? player.atTopLimit() : false;
	}
	
	public boolean isZoomed() {
		return player != null ? player.isZoomedIn() : false;
	}

	public float getZoom() {
		return player != null ? player.getZoom() : 1;
	}
	
	public int getPlayMode() {
		return player != null ? player.getPlayMode() : 0;
	}
	
	public boolean isAtFitZoom() {						
		return player != null ? player.isAtFitZoom() : false;
	}
	
	public float getFitScale() {
		return player != null ? player.getFitScale() : 0;
	}
	
	public void resetVelocity() {
		if (player != null) {
			player.resetVelocity();
		}
	}
	
	public boolean consumeBounce() {
		return player != null ? player.consumeBounce() : false;
	}
	
	public boolean isMovable() {
		return player!=null ? player.isMovable() : true;
	}
	
	public void togglePlayMode() {
		if (player != null) 
		{
			player.togglePlayMode();
		}
	}
}
