package com.dorvero.sexygifbouncer.base;

/**
 * Replays a queued EGL version call once the view exists.
 */
class EglVersionTask implements Runnable {
	final GlWallpaperEngine engine;
	private final int versionRes;

	EglVersionTask(GlWallpaperEngine engine, int versionRes) {
		this.engine = engine;
		this.versionRes = versionRes;
	}

	@Override
	public void run() {
		engine.setEglVersion(versionRes);
	}
}
