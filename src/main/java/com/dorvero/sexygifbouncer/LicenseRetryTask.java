/*
 * Turns ads on and tries to add a banner ad. While that fails and ActivityMain.uiHandler exists,
 * the task reposts itself after 2000 ms.
 */
package com.dorvero.sexygifbouncer;

import android.app.Activity;

class LicenseRetryTask implements Runnable
{
	private final Activity activity;

	LicenseRetryTask(final Activity activity_)
	{
		activity = activity_;
	}

	@Override
	public void run()
	{
		boolean success = false;

		ActivityMain.adsEnabled = true;

		try
		{
			ActivityMain.updateAfterMove(false);
			success = ActivityMain.addBannerAd(activity);
		}
		catch (Exception e)
		{
			// Ignore
		}

		if (!success && ActivityMain.uiHandler != null)
		{
			ActivityMain.uiHandler.postDelayed(this, 2000);
		}
	}
}
