/*
 * Checks the screen-saver service by starting it the way the system does and then sampling its
 * views. dream() seeds fresh static state and preferences through LiveWallpaperTest, builds the
 * service, and gives it a PhoneWindow by reflection. It then attaches the window and advances the
 * main looper before and after onDreamingStarted. The tests read pixels and clock positions as
 * simulated looper time passes in steps, so the timings asserted are looper milliseconds, not wall
 * time.
 */
package com.dorvero.sexygifbouncer;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.dreams.DreamService;
import android.view.View;
import com.android.internal.policy.PhoneWindow;
import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.StringKeys;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayDreamTest {
	final Context ctx = RuntimeEnvironment.getApplication();

	/** Starts the dream as the system does: window attached, then dreaming started. */
	DayDream dream(boolean withGif, boolean clock) throws Exception {
		LiveWallpaperTest.setUp(ctx, withGif);
		// Both clock switches get the same value, so the moving clock is on exactly when the clock
		// is.
		LiveWallpaperTest.prefs(ctx).putBoolean(ctx.getString(StringKeys.dream_pref_clock_key), clock)
				.putBoolean(ctx.getString(StringKeys.dream_pref_clock_move_key), clock).commit();
		// create() only runs onCreate; the window below has to exist before the dream is attached
		// or started.
		DayDream d = Robolectric.buildService(DayDream.class).create().get();
		PhoneWindow w = new PhoneWindow(d);
		w.setCallback(d);
		w.setWindowManager(null, null, "dream", true);
		// DreamService keeps its window in this private field, so the dream's own window calls,
		// such as the findViewById the tests use, reach this PhoneWindow.
		ReflectionHelpers.setField(DreamService.class, d, "mWindow", w);
		w.getWindowManager().addView(w.getDecorView(), w.getAttributes());
		LiveWallpaperTest.idle(0); // first traversal calls onAttachedToWindow
		d.onDreamingStarted();
		// Lets the work posted by onDreamingStarted run, so the first frame is drawn before any
		// pixel is read.
		LiveWallpaperTest.idle(10);
		return d;
	}

	/**
	 * Renders the view into a fresh bitmap of its own size and reads one pixel.
	 */
	int centre(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2 - 20); // above the progress bar
	}

	@Test
	public void playsCurrentGifAndMovesClockAfterDelay() throws Exception {
		DayDream d = dream(true, true);
		assertEquals(LiveWallpaperTest.RED, centre(d.viewGif));
		// The first frame lasts 100 ms, so 10 + 140 ms of looper time puts playback on the blue
		// second frame.
		LiveWallpaperTest.idle(140);
		assertEquals(LiveWallpaperTest.BLUE, centre(d.viewGif));
		assertEquals(View.VISIBLE, d.clock.getVisibility());
		assertEquals(View.GONE, d.findViewById(IdRes.playlistEmptyText).getVisibility());
		// About 29 s in, the clock has not moved yet.
		LiveWallpaperTest.idle(29000);
		assertEquals(0, d.clock.getY(), 0);
		LiveWallpaperTest.idle(3000); // at 30 s the clock dims, moves and comes back
		assertTrue(d.clockTargetY > 0);
		assertEquals(d.clockTargetX, d.clock.getX(), 0);
		assertEquals(d.clockTargetY, d.clock.getY(), 0);
		assertNull(d.clock.getAnimation());
	}

	@Test
	public void emptyPlaylistShowsTextAndHidesDisabledClock() throws Exception {
		// No GIF and clock off: the empty-playlist text shows and the clock is removed from
		// layout.
		DayDream d = dream(false, false);
		assertEquals(View.VISIBLE, d.findViewById(IdRes.playlistEmptyText).getVisibility());
		assertEquals(View.GONE, d.clock.getVisibility());
	}
}
