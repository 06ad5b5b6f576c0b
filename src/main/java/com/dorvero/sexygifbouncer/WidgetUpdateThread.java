/*
 * Performs one widget animation tick on its own thread. It rebuilds the updater's RemoteViews with
 * widgetMeta hidden and draws the current frame. It then either reposts the updater's task 20 ms
 * later or, once the window is over, drops the widget from the pending set.
 */
package com.dorvero.sexygifbouncer;

import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;
import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.LayoutRes;

class WidgetUpdateThread extends Thread {

	final WidgetUpdateTask task;

	WidgetUpdateThread(WidgetUpdateTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		try {
			
			if (task.updater.context != null) {
				// Fresh RemoteViews each tick, so only the actions added during this tick are
				// sent.
				task.updater.views = new RemoteViews(task.updater.context.getPackageName(), LayoutRes.widget_layout);
			}

			if (task.updater.views != null) {
				task.updater.views.setViewVisibility(IdRes.widgetMeta, View.INVISIBLE);
			}
			
			task.updater.updateFrame(task.updater.context, task.updater.widgetId);
			
		    // Total animation duration
		    
		    int duration = task.updater.gifSource != null ? task.updater.gifSource.getTotalDuration() : 0;
			
			// Keep animating for at least five seconds or one full animation cycle.
			if (SystemClock.uptimeMillis() - task.updater.startTime < Math.max(duration, 5000)) {
				// Reposting continues while the uptime since startTime is under the longer of one
				// GIF cycle and 5000 ms, e.g. 5 s for a 1200 ms GIF and 8 s for an 8000 ms one.
				if (task.updater.service.handler != null) {
					task.updater.service.handler.postDelayed(task.updater.updateTask, 20);
				}
			} else {
				// Done animating; drop the widget from the pending set.
				synchronized (WidgetService.pendingWidgetIds) {
					// The pending set is shared with WidgetUpdater, so removal happens under its
					// lock.
					WidgetService.pendingWidgetIds.remove(task.updater.widgetId);
				}
			}
		} catch (Exception e) {
		}
	}
}
