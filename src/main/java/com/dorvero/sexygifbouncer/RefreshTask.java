/*
 * Runnable that calls refreshPlaylist on the activity and drops any exception it throws.
 */
package com.dorvero.sexygifbouncer;

class RefreshTask implements Runnable
{
	final GifBouncerActivity activity;

	RefreshTask(final GifBouncerActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void run()
	{
		try
		{
			activity.refreshPlaylist();
		}
		catch (Exception e)
		{
			// Ignore
		}
	}
}
