/*
 * Runnable that shows a toast for a string resource id, short or long, using the application
 * context; any exception is dropped.
 */
package com.dorvero.sexygifbouncer;

import android.widget.Toast;

class ToastTask implements Runnable
{
	final GifBouncerActivity activity;

	private final int messageId;
	private final boolean shortDuration;

	ToastTask(final GifBouncerActivity activity_, final int messageId_, final boolean shortDuration_)
	{
		activity = activity_;
		messageId = messageId_;
		shortDuration = shortDuration_;
	}

	@Override
	public void run()
	{
		try
		{
			Toast.makeText(activity.getApplicationContext(), messageId,
				(shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG)).show();
		}
		catch (Exception e)
		{
			// Ignore
		}
	}
}
