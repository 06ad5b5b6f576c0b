package com.dorvero.sexygifbouncer;

/**
 * Runs settlePosition() on the activity: it settles without switching items.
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
