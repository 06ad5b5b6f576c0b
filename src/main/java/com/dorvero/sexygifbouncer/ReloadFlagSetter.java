/*
 * Sets the engine's reloadPending so its next frame tick calls refreshSource; it is posted as a
 * delayed retry.
 */
package com.dorvero.sexygifbouncer;

class ReloadFlagSetter implements Runnable {
	final BouncerWallpaperEngine engine;

	ReloadFlagSetter(BouncerWallpaperEngine engine) {
		super();
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.reloadPending = true;
	}
}
