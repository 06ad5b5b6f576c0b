/*
 * Handles widget taps in the background. A tap on a widget starts a WidgetUpdater for it unless
 * that id is already pending. A second tap on the same widget within 500 ms opens the main
 * activity instead. The last tapped id and time are static, so they carry over between intents.
 * pendingWidgetIds is shared and guarded by its own lock.
 */
package com.dorvero.sexygifbouncer;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.PlaylistManager;

import java.util.TreeSet;

public class WidgetService extends IntentService
{
	/**
	 * MIN_VALUE means no previous tap; it is also the extra's default, and intents carrying it are
	 * skipped.
	 */
	private static int lastWidgetId = Integer.MIN_VALUE;
	private static long lastTapTime = 0;

	static PlaylistManager playlist = null;
	static TreeSet pendingWidgetIds = new TreeSet();

	Handler handler = new Handler();

	public WidgetService()
	{
		super(WidgetService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
	    try
	    {
		    if (intent != null)
			{
				final String action = intent.getAction();
				if ("com.dorvero.sexygifbouncer.WidgetService.ACTION".equals(action))
				{
					ConfigStore.init(this);
					playlist = PlaylistManager.getInstance(this);

					final int defaultValue = -1;
					int command = intent.getIntExtra("com.dorvero.sexygifbouncer.COMMAND", defaultValue);

					switch (command)
					{
						// A first tap starts a widget update, a quick second tap
						// on the same widget opens the main UI
						case 1:
						{
							final int widgetId = intent.getIntExtra("com.dorvero.sexygifbouncer.widgetId", Integer.MIN_VALUE);
							if (Integer.MIN_VALUE != widgetId)
							{
								// Taps on one widget at 1000 and 1400 ms open the main activity on
								// the second tap; taps at 1000 and 1600 ms start an update
								// instead.
								if (lastWidgetId == widgetId &&
									(SystemClock.uptimeMillis() - lastTapTime) <= 500)
								{
									PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(AppUtils.getMainActivityName(this)), PendingIntent.FLAG_UPDATE_CURRENT);

									if (pi != null)
									{
										pi.send();
									}
								}
								else
								{
									synchronized (pendingWidgetIds)
									{
										if (pendingWidgetIds.add(widgetId))
										{
											new WidgetUpdater(this, this, widgetId);
										}
									}
								}

								// Both branches record the tap, so a third quick tap opens the
								// activity again.
								lastWidgetId = widgetId;
								lastTapTime = SystemClock.uptimeMillis();
							}

							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Ignore
		}
   }
}
