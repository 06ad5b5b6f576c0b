/*
 * One tick of the wallpaper frame loop: draws if needed, about once a second refreshes the source
 * first and forces a redraw when it changed, then schedules the next tick.
 */
package com.dorvero.sexygifbouncer;

import android.os.SystemClock;

class FrameTicker implements Runnable {
	final BouncerWallpaperEngine engine;
	private long lastTickTime = 0;

	FrameTicker(BouncerWallpaperEngine engine) {
		super();
		this.engine = engine;
		this.lastTickTime = 0;
	}

	@Override
	public void run() {
		long time = SystemClock.uptimeMillis();
		
		// The first run only records the time; after that, a gap of 1000 ms or more marks a reload
		// and restarts the count.
		if (lastTickTime > 0) {
			if (time - lastTickTime >= 1000) {
				
				engine.reloadPending = true;
				lastTickTime = time;
			}
		} else {
			lastTickTime = time;
		}

		if (!engine.reloadPending) {
			engine.drawFrame(false);
		} else {
			engine.reloadPending = false;
			
			if (engine.refreshSource(engine.wallpaper.getApplicationContext(), false)) {
				engine.drawFrame(true);
			} else {
				engine.drawFrame(false);
			}
		}
		
		engine.scheduleFrameDelayed();
	}
}
