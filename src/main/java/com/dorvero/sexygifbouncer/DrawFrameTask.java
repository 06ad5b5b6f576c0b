/*
 * Forces one full draw, then starts the regular frame loop by scheduling FrameTicker after the
 * frame interval.
 */
package com.dorvero.sexygifbouncer;

class DrawFrameTask implements Runnable {
	final BouncerWallpaperEngine engine;

	DrawFrameTask(BouncerWallpaperEngine engine) {
		super();
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.drawFrame(true);
		engine.scheduleFrameDelayed();
	}
}
