package com.dorvero.sexygifbouncer.base;

public class PlaybackState {
	boolean loaded = false;

	boolean paused = false;

	int frameCount = 0;
	
	/**
	 * Zero or a negative count gives false.
	 */
	public boolean hasFrames() {
		return (frameCount > 0);
	}
}
