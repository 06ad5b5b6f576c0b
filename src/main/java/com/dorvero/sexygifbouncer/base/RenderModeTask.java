/*
 * Deferred task that reapplies a queued render mode to the engine once its GL view exists.
 */
package com.dorvero.sexygifbouncer.base;

class RenderModeTask implements Runnable {
	final GlWallpaperEngine engine;
	private final int renderMode;

	RenderModeTask(GlWallpaperEngine engine, int renderMode) {
		this.engine = engine;
		this.renderMode = renderMode;
	}

	@Override
	public void run() {
		engine.setRenderMode(renderMode);
	}
}
