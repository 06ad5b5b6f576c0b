/*
 * Runs on the scheduler every 500 ms. When the pause flag is set and more than 500 ms have passed
 * since lastTouchTime, it clears the flag and then saves the playlist outside that lock.
 */
package com.dorvero.sexygifbouncer.base;

import android.os.SystemClock;

class PlaylistRefreshTask implements Runnable
{
	final PlaylistManager playlist; 

	PlaylistRefreshTask (PlaylistManager playlist)
	{
		super ();

		this.playlist = playlist;
	}

	@Override
	public void run ()
	{
		boolean changed = false;

		synchronized (PlaylistManager.pauseFlag)
		{
			if (PlaylistManager.pauseFlag.isPaused () && SystemClock.uptimeMillis () - PlaylistManager.lastTouchTime > 500)
			{
				PlaylistManager.pauseFlag.setPaused (false);
				changed = true;
			}
		}

		if (changed)
		{
			playlist.updateState (true);
		}
	}
}
