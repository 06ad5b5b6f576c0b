/*
 * Holds one mutable pause state, which callers guard by locking the instance.
 */
package com.dorvero.sexygifbouncer.base;

public class PauseFlag
{
	private boolean paused = false;

	public void setPaused (boolean paused)
	{
		this.paused = paused;
	}

	public boolean isPaused ()
	{
		return paused;
	}
}
