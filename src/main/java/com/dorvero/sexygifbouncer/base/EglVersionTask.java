/*
 * Deferred task that reapplies a queued EGL client version to the engine once its GL view exists.
 */
package com.dorvero.sexygifbouncer.base;

class EglVersionTask implements Runnable {
	final GlWallpaperEngine engine;
	private final int clientVersion;

	EglVersionTask(GlWallpaperEngine engine, int clientVersion) {
		this.engine = engine;
		this.clientVersion = clientVersion;
	}

	@Override
	public void run() {
		engine.setEglVersion(clientVersion);
	}
}
