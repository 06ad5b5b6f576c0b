/*
 * Runnable that shows the activity's managed dialog with id 1.
 */
package com.dorvero.sexygifbouncer;

class ShowDialogTask implements Runnable
{
	final GifBouncerActivity activity;

	ShowDialogTask(final GifBouncerActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void run()
	{
		activity.showDialog(1);
	}
}
