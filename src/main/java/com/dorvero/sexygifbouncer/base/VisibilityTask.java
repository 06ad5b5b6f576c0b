/*
 * Replays a visibility change by resuming or pausing the engine's GL view directly. It runs only
 * after onSurfaceCreated has set glView.
 */
package com.dorvero.sexygifbouncer.base;

class VisibilityTask implements Runnable {
	final GlWallpaperEngine engine;
	private final boolean visible;

	VisibilityTask(GlWallpaperEngine engine, boolean visible) {
		this.engine = engine;
		this.visible = visible;
	}

	@Override
	public void run() {
		if (visible) {
			engine.glView.onResume();
		} else {
			engine.glView.onPause();
		}
	}
}
