/*
 * Widget provider that, on each update, links every widget's image view to a WidgetService intent
 * carrying command 1 and that widget's id.
 */
package com.dorvero.sexygifbouncer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.LayoutRes;
import com.dorvero.sexygifbouncer.base.ConfigStore;

public class WidgetProvider extends AppWidgetProvider
{
	/**
	 * The widget id doubles as the request code, so each widget gets its own PendingIntent;
	 * FLAG_UPDATE_CURRENT replaces the extras of an existing one.
	 */
	public static PendingIntent createPendingIntent(Context context, int appWidgetId)
	{
		Intent i = new Intent(context, WidgetService.class);
		if (i != null)
		{
			i.setAction("com.dorvero.sexygifbouncer.WidgetService.ACTION");
			i.putExtra("com.dorvero.sexygifbouncer.COMMAND", 1);
			i.putExtra("com.dorvero.sexygifbouncer.widgetId", appWidgetId);
		}
		return PendingIntent.getService(context, appWidgetId, i, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onUpdate
	(
		Context	context,
		AppWidgetManager appWidgetManager,
		int[] appWidgetIds
	)
	{
		// Any missing argument makes the update a no-op.
		if (context == null || appWidgetManager == null ||
				appWidgetIds == null)
		{
			return;
		}

		ConfigStore.init(context);

		for (int appWidgetId : appWidgetIds)
		{
			PendingIntent pendingIntent = createPendingIntent(context, appWidgetId);

			RemoteViews views = new RemoteViews(context.getPackageName(), LayoutRes.widget_layout);

			if (views != null)
			{
				// Taps on imageView deliver the intent to WidgetService.
				views.setOnClickPendingIntent(IdRes.imageView, pendingIntent);

				// Tell the AppWidgetManager to perform an update on the current app widget
				appWidgetManager.updateAppWidget(appWidgetId, views);
			}
		}
	}
};
