/*
 * Calls resetZoom only when the activity's zoom is below 1.0: a zoom of 0.8 resets, 1.0 does not.
 */
package com.dorvero.sexygifbouncer;

class ScaleCheckTask implements Runnable
{
	final GifBouncerActivity activity;

	ScaleCheckTask(final GifBouncerActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void run()
	{
		if (activity.getZoom() < 1.0f)
		{
			activity.resetZoom();
		}
	}
}
