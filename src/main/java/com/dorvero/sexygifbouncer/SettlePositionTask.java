package com.dorvero.sexygifbouncer;

/**
 * Runs settlePosition(), that is settlePosition(false), on the activity.
 */
class SettlePositionTask implements Runnable
{
	final GifBouncerActivity activity;

	SettlePositionTask(final GifBouncerActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void run()
	{
		activity.settlePosition();
	}
}
