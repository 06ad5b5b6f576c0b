/*
 * Tests the home-screen widget under Robolectric. A tap on the widget image starts WidgetService,
 * and the test passes that intent to onHandleIntent by hand. With a two-colour playlist, frames
 * change for at least five seconds while the widget id stays in pendingWidgetIds. After playback,
 * the first tap starts nothing and the next starts the main activity. With an empty playlist the
 * widget shows a text notice and nothing is pending. PartialUpdates lets frames sent as partial
 * updates reach the view the test reads.
 */
package com.dorvero.sexygifbouncer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.LayoutRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.AppUtils;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetTest.PartialUpdates.class)
public class WidgetTest {
	/** Android merges a partial update into the shown widget; Robolectric's shadow drops it. */
	@Implements(AppWidgetManager.class)
	public static class PartialUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void partiallyUpdateAppWidget(int id, RemoteViews views) {
			// Each partial update is applied as a whole one, so getViewFor shows the latest frame.
			updateAppWidget(id, views);
		}
	}

	final Application ctx = RuntimeEnvironment.getApplication();
	ShadowAppWidgetManager widgets;
	int id;
	View widget;
	WidgetService service;

	@Before
	public void before() {
		// The service keeps both values in static fields, which would otherwise carry over from an
		// earlier test; lastWidgetId is set through reflection.
		ReflectionHelpers.setStaticField(WidgetService.class, "lastWidgetId", Integer.MIN_VALUE);
		WidgetService.pendingWidgetIds = new TreeSet();
		widgets = shadowOf(AppWidgetManager.getInstance(ctx));
		service = Robolectric.buildService(WidgetService.class).create().get();
	}

	/** Adds the widget and taps it; returns the intent the tap sent. */
	Intent addAndTap() {
		id = widgets.createWidget(WidgetProvider.class, LayoutRes.widget_layout);
		widget = widgets.getViewFor(id);
		widget.findViewById(IdRes.imageView).performClick();
		// Checks that the click started WidgetService with this widget's id; the -1 default makes
		// a missing extra fail.
		Intent tap = shadowOf(ctx).getNextStartedService();
		assertEquals(WidgetService.class.getName(), tap.getComponent().getClassName());
		assertEquals(id, tap.getIntExtra("com.dorvero.sexygifbouncer.widgetId", -1));
		// Robolectric only records started services, so the test runs the handler itself.
		service.onHandleIntent(tap);
		return tap;
	}

	@Test
	public void tapPlaysFramesForFiveSecondsAndDoubleTapOpensApp() throws Exception {
		LiveWallpaperTest.setUp(ctx, true);
		Intent tap = addAndTap();
		long start = SystemClock.uptimeMillis();
		Set<Integer> shown = new HashSet<>();
		// The service keeps the id pending while playback runs, so the loop ends when it drops the
		// id.
		while (WidgetService.pendingWidgetIds.contains(id)) {
			LiveWallpaperTest.idle(20); // each tick runs on its own thread, then reposts
			// Sleeps up to 2000 ms of real time, 1 ms at a time, until the tick thread posts its
			// next task; a zero next-task time means the main queue is empty.
			for (int i = 0; i < 2000 && WidgetService.pendingWidgetIds.contains(id)
					&& shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++)
				Thread.sleep(1);
			// The top-left pixel of the shown frame tells which colour frame was displayed; the
			// set keeps each distinct one.
			shown.add(((BitmapDrawable) ((ImageView) widget.findViewById(IdRes.imageView)).getDrawable()).getBitmap().getPixel(0, 0));
		}
		assertTrue(SystemClock.uptimeMillis() - start >= 5000);
		assertEquals(Set.of(LiveWallpaperTest.RED, LiveWallpaperTest.BLUE), shown);
		// After playback, one tap alone starts no activity; a second tap on the same intent starts
		// the main activity.
		service.onHandleIntent(tap);
		assertNull(shadowOf(ctx).getNextStartedActivity());
		service.onHandleIntent(tap);
		assertEquals(AppUtils.getMainActivityName(ctx), shadowOf(ctx).getNextStartedActivity().getAction());
	}

	@Test
	public void emptyPlaylistShowsNotice() throws Exception {
		LiveWallpaperTest.setUp(ctx, false);
		addAndTap();
		assertEquals(ctx.getString(StringKeys.info_playlist_empty_widget),
				((TextView) widget.findViewById(IdRes.widgetText)).getText().toString());
		// With no frames to play, the id is never left pending.
		assertFalse(WidgetService.pendingWidgetIds.contains(id));
	}
}
