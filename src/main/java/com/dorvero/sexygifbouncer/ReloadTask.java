package com.dorvero.sexygifbouncer;

/**
 * Runs updateAfterMove(false) through the activity's accessor.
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
		GifBouncerActivity.accessUpdateAfterMove(activity, false);
	}
}
