/*
 * Animates one home-screen widget with frames of the current playlist GIF. The constructor picks
 * the saved current item, falling back to the current one, and posts updateTask on the service
 * handler. For an empty playlist it instead shows a message, pushes it and removes the widget from
 * WidgetService.pendingWidgetIds. Each updateTask run starts a WidgetUpdateThread that calls
 * updateFrame and reposts the task until the animation window ends. updateFrame advances the
 * position by elapsed time through BounceMotion and pushes a new bitmap only when the frame index
 * changes.
 */
package com.dorvero.sexygifbouncer;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;
import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.LayoutRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.BounceMotion;
import com.dorvero.sexygifbouncer.base.GifFrameCache;
import com.dorvero.sexygifbouncer.base.PlaylistItem;

class WidgetUpdater {
	final WidgetService service;
	
	/**
	 * Read by WidgetUpdateThread, which replaces views on every tick.
	 */
	Context context = null;
	int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private AppWidgetManager widgetManager = null;
	RemoteViews views = null;

	/**
	 * Start of the animation window; WidgetUpdateThread stops reposting once the uptime exceeds it
	 * by the longer of the GIF duration and 5000 ms.
	 */
	long startTime = SystemClock.uptimeMillis();
	private long lastFrameTime = 0;	// Time when last previous frame was displayed
	
	/**
	 * Playback position handed to BounceMotion and truncated to an int for frame lookup; reverse
	 * carries the direction between steps.
	 */
	private double position = 0;
	private double elapsed = 1;
	private boolean reverse = false;
	/**
	 * Index of the frame last pushed, -1 before any push.
	 */
	private int frameIndex = -1;
	private PlaylistItem item = null;
	
	GifFrameCache gifSource = null;
	private BounceMotion motion = new BounceMotion();
	
	public WidgetUpdater(WidgetService service, Context context, int widgetId) {
		super();
		
		this.service = service;
		this.context = context;
		this.widgetId = widgetId;

		if (this.context != null) {
			widgetManager = AppWidgetManager.getInstance(this.context);
		}
		
		if (this.context != null) {
			views = new RemoteViews(this.context.getPackageName(), LayoutRes.widget_layout);
		}
		
		// With no playlist at all, nothing is drawn, posted or removed.
		if (WidgetService.playlist != null) {
			if (WidgetService.playlist.isEmpty()) {
				if (views != null) {
					views.setTextViewText(IdRes.widgetText, AppUtils.getStringRes(this.context, StringKeys.info_playlist_empty_widget));
				}

				// The message is pushed at once and the widget leaves the pending set, since no
				// animation follows.
				updateWidget(this.widgetId);

				synchronized (WidgetService.pendingWidgetIds) {
					WidgetService.pendingWidgetIds.remove(this.widgetId);
				}
			} else {
				item = WidgetService.playlist.getSavedCurrent();
				
				if (item == null) {
					item = WidgetService.playlist.getCurrent();
				}
				
				if (item != null) {
					gifSource = item.getSource(true);
				}
				
				if (service.handler != null) {
					// Instance initializers run before the constructor body, so updateTask is
					// already set here although it is declared below.
					service.handler.post(updateTask);
				}
			}
		}
	}
	
	final Runnable updateTask = new WidgetUpdateTask(this);

	@SuppressLint("NewApi")
	private void updateWidget(int appWidgetId) {
		// Skipped for an id of Integer.MIN_VALUE. From Honeycomb on, a partial update merges the
		// views into the existing widget; earlier releases get a full update.
		if (appWidgetId != Integer.MIN_VALUE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				if (widgetManager != null) {
					widgetManager.partiallyUpdateAppWidget(appWidgetId, views);
				}
			} else {

				if (widgetManager != null) {
					widgetManager.updateAppWidget(appWidgetId, views);
				}
			}
		}
	}
	
    /**
     * Shows the current animation frame on the widget if it changed.
     */
    
	final boolean updateFrame(Context context, int appWidgetId) {
        // Returns true only when a new bitmap was pushed; any exception yields false.
        boolean result = false;
        
        try {
            if (widgetManager != null && views != null) {
            	
            	long time = SystemClock.uptimeMillis();
            	
            	// The first call steps by 0; later calls step by the ms since the previous call.
            	if (lastFrameTime > 0) {
            		elapsed = time - lastFrameTime;
            	} else {
            		elapsed = 0;
            	}
            	
            	lastFrameTime = time;

        		if (item != null && gifSource != null) {
	            	int duration = gifSource.getTotalDuration();
	        		
	        		if (duration > 0) {
	                	// Wrapped to one cycle, e.g. 1500 ms elapsed with a 1200 ms GIF steps by
	                	// 300.
	                	elapsed %= duration;   	
	        		}

	                // Recalculate animation position
	                
	                motion.step(item.getPlayMode(), position, elapsed, duration, reverse);
	        		
	        		position = motion.position;
	        		reverse = motion.reversing;
	        		
	            	int index = (int) position;

	            	// A bitmap and widget update are sent only when the looked-up frame index
	            	// changes, so 20 ms ticks do not resend the same frame.
	            	if (frameIndex != gifSource.findFrameIndex(index)) {
	            		frameIndex = gifSource.findFrameIndex(index);
	            	
		                views.setImageViewBitmap(IdRes.imageView, gifSource.getFrame(index));
		                updateWidget(appWidgetId);
		                
		                result = true;
	            	}
        		}
	        }
        } catch (Exception e) {
        }
        
        return result;
	}
}
