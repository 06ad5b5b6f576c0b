/*
 * Deferred task that hands a queued renderer to the engine once the GL view exists. The engine may
 * then pause the view if the wallpaper is hidden.
 */
package com.dorvero.sexygifbouncer.base;

import android.opengl.GLSurfaceView;

class RendererTask implements Runnable {
	final GlWallpaperEngine engine;
	private final GLSurfaceView.Renderer renderer;

	RendererTask(GlWallpaperEngine engine, GLSurfaceView.Renderer renderer) {
		this.engine = engine;
		this.renderer = renderer;
	}

	@Override
	public void run() {
		engine.setRenderer(renderer);
	}
}
