/*
 * Captures one surface-change callback's holder, format and size. It replays them through the
 * engine's onSurfaceChanged inside the engine's reentrant lock, after the GL view is created and
 * before its surfaceCreated runs.
 */
package com.dorvero.sexygifbouncer.base;

import android.view.SurfaceHolder;

class SurfaceChangeTask implements Runnable {
	final GlWallpaperEngine engine;
	private final SurfaceHolder holder;
	private final int format;
	private final int width;
	private final int height;

	SurfaceChangeTask(GlWallpaperEngine engine, SurfaceHolder holder, int format, int width, int height) {
		this.engine = engine;
		this.holder = holder;
		this.format = format;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		engine.onSurfaceChanged(this.holder, this.format, this.width, this.height);
	}
}
