package com.dorvero.sexygifbouncer;

/**
 * Runs resetTilt(), that is setPlaying(false), on the activity.
 */
class ReloadTask implements Runnable
{
	final GifBouncerActivity activity;

	ReloadTask(final GifBouncerActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void run()
	{
		activity.resetTilt();
	}
}
