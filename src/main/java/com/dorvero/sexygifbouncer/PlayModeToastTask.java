/*
 * Shows a short toast naming the current play mode: 0 is bounce, 1 forward and 2 backward. Any
 * other mode, or a null helper, shows nothing.
 */
package com.dorvero.sexygifbouncer;

import com.dorvero.app.res.StringKeys;

class PlayModeToastTask implements Runnable
{
	final GifBouncerActivity activity;

	PlayModeToastTask(final GifBouncerActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void run()
	{
		if (activity.gifHelper != null)
		{
			switch (activity.gifHelper.getPlayMode())
			{
				case 0:
				{
					activity.showShortToast(StringKeys.toast_playmode_bounce);
					break;
				}
				case 1:
				{
					activity.showShortToast(StringKeys.toast_playmode_forward);
					break;
				}
				case 2:
				{
					activity.showShortToast(StringKeys.toast_playmode_backward);
					break;
				}
			}
		}
	}
}
