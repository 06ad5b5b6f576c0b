/*
 * Drives a live wallpaper that shows the current playlist GIF through a BounceController. It draws
 * with OpenGL ES 2.0 when the preference allows and setup succeeds, and on a locked Canvas
 * otherwise. Frames are paced by posting FrameTicker on a Handler: becoming visible runs
 * DrawFrameTask, each tick reposts itself every frameInterval ms while visible, and about once a
 * second a tick sets reloadPending so refreshSource rereads the chosen source from ConfigStore.
 * Touch gestures and the accelerometer feed the same renderer, and zoom and scroll changes are
 * written back into the PlaylistItem and persisted. Surface, visibility and destroy callbacks stop
 * sensors and cancel pending frames.
 */
package com.dorvero.sexygifbouncer;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.BounceController;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.GifFrameCache;
import com.dorvero.sexygifbouncer.base.GlWallpaperEngine;
import com.dorvero.sexygifbouncer.base.PlaylistItem;
import com.dorvero.sexygifbouncer.base.PlaylistManager;
import com.dorvero.sexygifbouncer.base.PreferenceReader;
import com.dorvero.sexygifbouncer.base.WallpaperRenderer;

/**
 * Live wallpaper engine that renders the current playlist image.
 */
class BouncerWallpaperEngine extends GlWallpaperEngine implements SensorEventListener {

	/**
	 * Service used for system services and for the application context passed to refreshSource by
	 * the ticker and by onSurfaceChanged.
	 */
	final LiveWallpaper wallpaper;
	
	/**
	 * Created on the constructing thread, so every draw, tick and delayed reload posted here runs
	 * on that thread's looper.
	 */
	private Handler handler = null;
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Last reported visibility; scheduleFrameDelayed reposts only while it is true, which is what
	 * ends the frame loop when hidden.
	 */
	private boolean visible = false;
	/**
	 * Set by FrameTicker about once a second and by reloadTask; FrameTicker clears it before
	 * calling refreshSource.
	 */
	boolean reloadPending = false;
	private boolean preview = false;
	BounceController renderer = null;
	private int surfaceWidth = 0;
	private int surfaceHeight = 0;
	/**
	 * Base delay in ms between frames, replaced in the constructor by the configured interval;
	 * refreshSource derives frameInterval from it.
	 */
	private long frameDelay = 16L;
	private long frameInterval = frameDelay;
	/**
	 * Non-null only when GL setup succeeded; each new BounceController is handed to it through
	 * setSlide.
	 */
	private WallpaperRenderer renderController = null;

	// Native scroll and zoom gestures
	private GestureDetector gestureDetector = null;
	private ScaleGestureDetector scaleDetector = null;

	private PlaylistManager sourceManager = null;
	private PlaylistItem mediaSource = null;
	/**
	 * URI string of the image now shown; refreshSource compares it with the configured URI to
	 * decide whether a new image must be loaded.
	 */
	private String currentSource = null;
	/**
	 * Guards surfaceHolder between the surface callbacks and drawFrame, so a canvas is not locked
	 * while the holder is being cleared.
	 */
	private Object surfaceLock = new Object();
	
	// Threads and tasks.
	private final Runnable drawTask = new DrawFrameTask(this);
	/**
	 * Besides being the ticker, this object is the lock for every post and cancel of frame
	 * callbacks.
	 */
	private final Runnable frameTicker = new FrameTicker(this);
	/**
	 * Posted 15 s after a failed load so the next tick retries the source.
	 */
	private final Runnable reloadTask = new ReloadFlagSetter(this);

	// Sensor inputs
	private SensorManager sensorManager;
	private Sensor accelerometer;
		
	/**
	 * @param wallpaper - reference to current wallpaper service.
	 * @param context - application context.
	 */
	BouncerWallpaperEngine(LiveWallpaper wallpaper, Context context) {
		super(wallpaper);
		this.wallpaper = wallpaper;
		this.handler = new Handler();

		// Preferences are read below, so the store is initialised first.
		ConfigStore.init(context);

		// Prepare GL
		useGl = PreferenceReader.isLwpOpengl();
		// Any Exception or Error during GL setup falls back to Canvas drawing with useGl false and
		// no renderController.
		if (useGl) {
			try {
				setEglVersion(2);  // Use GLES 2.0
				renderController = new WallpaperRenderer(context);
				setRenderer(renderController);
				setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

			} catch (Exception e) {
				useGl = false;
				renderController = null;
			} catch (Error e) {
				useGl = false;
				renderController = null;
			}
		}
	
		// Framerate from app config.
		frameDelay = (long) AppUtils.getFrameInterval(context, 16L);
		
		// Prepare sensors
		try {
			sensorManager = (SensorManager) wallpaper.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager != null) {
				accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			}
			
			// Both are nulled unless an accelerometer exists, so hasSensor and startSensors reduce
			// to one null check.
			if (sensorManager == null || accelerometer == null) {
				sensorManager = null;
				accelerometer = null;
			}

		} catch (Exception e) {
		}
		
		// Prepare user input listeners
		try {
			// Either detector stays null if its construction throws; onTouchEvent checks for that.
			gestureDetector = new GestureDetector(context, new GestureHandler(this));
		} catch (Exception e) {
		} 
		try {
			scaleDetector = new ScaleGestureDetector(context, new ScaleHandler(this));
		} catch (Exception e) {
		} 
		
		// Check if we are in preview mode.
		checkPreview();
	}

	/**
	 * Reloads the image to show.
	 * @param context
	 * @param force
	 * @return - true if a new renderer was set up.
	 */
	final boolean refreshSource(Context context, boolean force) {
		boolean changed = false;

		ConfigStore.init(context);
		
		// Touch input follows preview mode and the touch setting unless forced.
		if (!force) {
			// Touch is enabled in preview or when the touch preference is on; with force true the
			// current setting is left unchanged.
			if (checkPreview() || PreferenceReader.isLwpTouch()) {
				setTouchEventsEnabled(true);
			} else {
				setTouchEventsEnabled(false);
			}
		}
		
	    frameInterval = PreferenceReader.adjustFramerate(frameDelay);

		// Find current source.
		String source = null;
		boolean sourceRequested = false;

		// A linked wallpaper follows the app's last picture, otherwise its own stored one.
		if (PreferenceReader.isLwpLinked()) {
			source = ConfigStore.getLastPicUri();
		} else {
			source = ConfigStore.getLwpLastPicUri();
		}
		
		// Check if we have a media source.
		sourceManager = PlaylistManager.getInstance(context);
		Uri currentUri = AppUtils.parseUri(source);

		if (sourceManager != null) {
			mediaSource = sourceManager.findByUri(currentUri);
		}

		// Apply the surplus panning and zooming.
		applyTransform(PreferenceReader.isLwpTouch());

		// A load is attempted only for a non-empty URI that differs from the one shown, so an
		// unchanged URI leaves the current renderer alone.
		if (AppUtils.isNotEmpty(source) && !AppUtils.equalsNullSafe(currentSource, source)) {
			GifFrameCache imageCache = null;
			sourceRequested = true;

			if (mediaSource != null) {
				imageCache = mediaSource.loadSource(true, true);
			}

			if (imageCache != null) {
				if (AppUtils.isValidGif(imageCache)) {
					// The new renderer is sized to the last known surface and told whether an
					// accelerometer is available.
					renderer = new BounceController(context, imageCache, surfaceWidth, surfaceHeight,
							hasSensor(), true, true);
					
					if (renderController != null) {
						renderController.setSlide(renderer);
					}

					currentSource = source;
					// Restores the saved zoom and scroll for the newly loaded image.
					applyTransform(false);
					
					if (PreferenceReader.isLwpLinked()) {
						ConfigStore.setLwpLastPicUri(currentSource);
					} 
										
					changed = true;
				} else {
					// A cache that fails the GIF check clears the stored URI, so later refreshes
					// see an empty source and stop trying it.
					if (PreferenceReader.isLwpLinked()) {
						ConfigStore.setLastPicUri(null);
					} else {
						ConfigStore.setLwpLastPicUri(null);
					}			
				}
			}
		}

		if (!changed) {
			// Fallback when nothing new was shown and no renderer exists yet: use the playlist's
			// current item, which may be null, in which case the renderer gets a null image cache.
			if (renderer == null) {
				if (sourceManager != null) {
					mediaSource = sourceManager.getCurrent();
				}
				
				GifFrameCache imageCache = null;
				
				if (mediaSource != null) {
					imageCache = mediaSource.getSource(true);
				}
				
				renderer = new BounceController(context, imageCache, surfaceWidth, surfaceHeight,
						hasSensor(), true, true);
				
				if (renderController != null) {
					renderController.setSlide(renderer);
				}

				if (mediaSource != null) {
					Uri uri = mediaSource.getUri();
					
					if (uri != null) {
						currentSource = uri.toString();
						// Remembers the fallback image as the wallpaper's own last picture.
						ConfigStore.setLwpLastPicUri(currentSource);
					}
				}
				
				changed = true;
			}

			// Retry the requested source later.
			if (sourceRequested && handler != null) {
				// A source that was requested but not shown is retried after 15 seconds by way of
				// reloadTask.
				handler.postDelayed(reloadTask, 15 * 1000);
			}
		}
		
		return changed;
	}

    /**
     * Apply the play mode and the saved panning and zooming.
     * @param playModeOnly - when true, the saved zoom and scroll are not applied
     */
    private void applyTransform(boolean playModeOnly) {
        // Needs both a renderer and an item. A saved zoom below 1 counts as unset and leaves zoom
        // and offsets as they are; e.g. 1.5 applies zoom 1.5 and then the saved scroll.
        if (renderer != null && mediaSource != null) {
        	
        	renderer.setPlayMode(mediaSource.getPlayMode());
        	
			if (!playModeOnly) {
	        	float zoomFactor = mediaSource.getFillZoomFactor();
	    		float zoomScrollX = mediaSource.getFillZoomScrollX();
	    		float zoomScrollY = mediaSource.getFillZoomScrollY();
	    		
	    		if (zoomFactor >= 1f) {
	    			renderer.setZoom(zoomFactor, 0f, 0f, false);
	    			renderer.setOffsetX(zoomScrollX);
	    			renderer.setOffsetY(zoomScrollY);
	    			// Applied after both offsets so the position reflects the new zoom and scroll
	    			// together.
	    			renderer.resetPosition();
	    		}
	    	}
        }
    }
       
    /**
     * Queue up posting of a new frame.
     * @return - success
     */
    private boolean scheduleDraw() {
    	boolean result = false;
    	
    	// Cancels any pending ticker before posting drawTask; DrawFrameTask then schedules the
    	// ticker, so at most one ticker is queued.
    	synchronized (frameTicker) {
	    	if (handler != null && drawTask != null) {
	    		cancelFrame();
	    		result = handler.post(drawTask);
	    	}
    	}
    	
    	return result;
    }
    
    /**
     * Queue up posting of a new frame.
     * @return - success
     */
    private boolean postFrame() {
    	boolean result = false;
    	
    	synchronized (frameTicker) {
	    	// Runs a tick at once instead of waiting frameInterval.
	    	if (handler != null && frameTicker != null) {
	    		cancelFrame();
	    		result = handler.post(frameTicker);
	    	}
    	}
    	
    	return result;
    }
    
    /**
     * Queue up posting of a new frame.
     * @return - success
     */
    final boolean scheduleFrameDelayed() {
    	boolean result = false;

    	synchronized (frameTicker) {
	    	if (handler != null && frameTicker != null) {
	    		cancelFrame();
	    		// When not visible the ticker is only cancelled, which stops the loop until
	    		// scheduleDraw runs again.
	    		if (visible) {
	    			result =  handler.postDelayed(frameTicker, frameInterval);
	    		}
	    	}
    	}

    	return result;
    }
    
    /**
     * Cancel posting of a new frame.
     */
    private void cancelFrame() {
    	synchronized (frameTicker) {
	    	if (handler != null && frameTicker != null) {
	    		handler.removeCallbacks(frameTicker);
	    	}
    	}
    }
 
    /**
	 * Returns true if we are in preview mode.
	 * @return - true if we are in preview mode.
	 */
    private boolean checkPreview() {
    	try {
	        // If isPreview throws, the previous value is kept.
	        preview = isPreview();
    	} catch (Exception e) {
    	}
        
        return preview;
    }

    final void saveZoom() {
    	// The zoom is written into the item only while renderer.isAtFitZoom() is true, then the
    	// playlist is persisted.
    	if (renderer != null && renderer.isAtFitZoom()) {
	    	if (mediaSource != null) {
	    		mediaSource.setFillZoomFactor(renderer.getZoom());
	    		persistPlaylist();
	    	}
    	}
    }
    
    /**
     * Same condition as saveZoom, but stores the X and Y offsets.
     */
    final void saveOffset() {
    	if (renderer != null && renderer.isAtFitZoom()) {
    		float zoomScrollX = renderer.getOffsetX();
    		float zoomScrollY = renderer.getOffsetY();
    		
    		if (mediaSource != null) {
    			mediaSource.setFillZoomScrollX(zoomScrollX);
    			mediaSource.setFillZoomScrollY(zoomScrollY);
    			persistPlaylist();
    		}
    	}
    }
    
    private void persistPlaylist() {
    	if (sourceManager != null) {
    		// Persists the playlist so saved zoom and scroll survive a reload.
    		sourceManager.updateState(false);
    	}
    }
    
    // SENSOR AND RENDERING STUFF
    
    /**
     * Starts monitoring sensors.
     */
    public void startSensors() {
    	if (sensorManager != null && accelerometer != null) {
    		if (renderer != null) {
    			// Velocity is reset before readings resume.
    			renderer.resetVelocity();
    		}
    		
    		try {
    			// 1000 is the requested sampling period in microseconds.
    			sensorManager.registerListener(this, accelerometer , 1000);
    		} catch (Exception e) {
    		}
    	}
    }
    
    /**
     * Draws a frame.
     */
	public void drawFrame(boolean render) {
		synchronized (surfaceLock) {
			// Draws only when the renderer reports a pending change or render is true; under GL
			// this just requests a render, otherwise it paints on a locked canvas.
			if (renderer != null && (renderer.needsRedraw() || render)) {
	
				if (useGl) {
					requestRender();
				} else {
					Canvas c = null;
					try {
						// lockCanvas can return null, in which case nothing is drawn or posted.
						if (surfaceHolder != null && (c = surfaceHolder.lockCanvas()) != null) {
							renderer.draw(c);
						}
					} catch (Exception e) {
						// Canvas busy until proven otherwise...
					} finally {
						try {
						if (surfaceHolder != null && c != null) {
							// Unlocks only a canvas that was actually locked.
							surfaceHolder.unlockCanvasAndPost(c);
						} 
						} catch (Exception e) {
							// ...yup! Canvas busy!
						}
					}
				}
			}
		}
	}
 
	/**
	 * Stops monitoring sensors.
	 */
	public void stopSensors() {
		if (sensorManager != null) {
			try {
				sensorManager.unregisterListener(this, accelerometer);
			} catch (Exception e) {
			}
    	}
    }

	/**
	 * @return - true if sensors available.
	 */
	public boolean hasSensor() {
		return sensorManager != null && accelerometer != null;
	}
    
	// EVENT HANDLERS

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		checkPreview();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops sensors and pending frames after the base engine has torn down.
		stopSensors();
		cancelFrame();
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		if (renderer != null) {
			// Each accelerometer reading is passed straight to the renderer.
			renderer.processSensor(event);
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		super.onSurfaceChanged(surfaceHolder, format, width, height);
		
		surfaceWidth = width;
		surfaceHeight = height;
		
		// The first size change builds the renderer through a forced refresh, which leaves touch
		// enablement as it is; later changes only resize it.
		if (renderer != null) {
			renderer.setSize(width, height);
		} else {
			// First time?
			
			refreshSource(wallpaper.getApplicationContext(), /*force*/true);
		}
		
		// Runs a tick at once so the new size is drawn without waiting.
		postFrame();
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
		super.onSurfaceCreated(surfaceHolder);

		synchronized (surfaceLock) {
			this.surfaceHolder = surfaceHolder;
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
		super.onSurfaceDestroyed(surfaceHolder);
		
		// Cleared first so a tick already running does not reschedule itself.
		visible = false;
		stopSensors();
		cancelFrame();
		
		synchronized (surfaceLock) {
			this.surfaceHolder = null;
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// Gestures are handled only in preview or with the touch preference on; scale goes first,
		// then scroll and double tap.
		if (checkPreview() || PreferenceReader.isLwpTouch()) {
			
			if (scaleDetector != null) {
				scaleDetector.onTouchEvent(event);
			}
			
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(event);
			}
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		boolean wasVisible = this.visible;
		this.visible = visible;
		
		if (visible) {
			// Only a hidden-to-visible change starts the loop and sensors, so repeated visible
			// callbacks do not restart them.
			if (!wasVisible) {
				scheduleDraw();
				startSensors();
			}
		} else {
			this.stopSensors();
			this.cancelFrame();
		}
		
		// The base engine gets the visibility only in GL mode.
		if (useGl) {
			super.onVisibilityChanged(visible);
		}
	}
}
