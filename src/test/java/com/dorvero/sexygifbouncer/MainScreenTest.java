/*
 * Drives the launcher activity under Robolectric. start builds it with an optional intent, and
 * settle gives its background loading threads time to finish. Each test then acts through view
 * clicks, gesture listeners called directly, sensor events or activity results, and reads back the
 * playlist, the player and ConfigStore. Before each test, reset clears the static state that
 * ConfigStore, PlaylistManager and ActivityMain's licence and ad fields keep. After each test, the
 * executor of every started activity is shut down. file and gif write test images into the app's
 * cache directory, and their file URIs are handed to the screen through intents or picker results.
 */
package com.dorvero.sexygifbouncer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.dorvero.app.res.DrawableRes;
import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.ads.AdView;
import com.dorvero.sexygifbouncer.base.BounceController;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.PlaylistManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Kept so that tests can drive later lifecycle steps, such as stop or pause and resume, on the
	 * last started activity.
	 */
	ActivityController<ActivityMain> controller;
	ActivityMain a;
	/**
	 * Every activity that start created in the current test; a test that calls start several times
	 * adds one entry per call.
	 */
	List<GifBouncerActivity> started = new ArrayList<>();

	/** Resets the static state the main screen and the playlist keep between tests. */
	@Before
	public void reset() throws Exception {
		// Shared with the settings tests; it clears the static fields of ConfigStore,
		// PreferenceReader and the settings screens.
		SettingsScreenTest.reset();
		set(PlaylistManager.class, "instance", null);
		set(ActivityMain.class, "licensed", false);
		// These two are plain static fields, so they are reset directly rather than through
		// reflection.
		ActivityMain.adsEnabled = false;
		ActivityMain.interstitialAd = null;
	}

	@After
	public void stopExecutors() {
		// shutdownNow interrupts the background work of each started screen, so that it cannot
		// keep running into the next test.
		for (GifBouncerActivity g : started) g.executor.shutdownNow();
	}

	/**
	 * Sets a static field by reflection, private ones included. The null receiver means only
	 * static fields can be set this way.
	 */
	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Starts the launcher activity as Android does and lets its load threads finish. */
	ActivityMain start(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(ActivityMain.class, intent);
		a = controller.setup().get();
		started.add(a);
		settle();
		return a;
	}

	/**
	 * Fifteen rounds of a 20 ms sleep followed by a main-looper idle, about 300 ms in all. This
	 * lets background threads post their results and lets the looper run them; a single idle would
	 * miss anything posted after it returned.
	 */
	static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Advances the paused main-looper clock by ms and runs the tasks that fall due, then settles
	 * so that background work started by those tasks can post back.
	 */
	static void idleFor(long ms) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	static final byte[] FRAME = {0x21, (byte)0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0};

	/** Writes a 1x1 GIF of two frames (or any bytes) and returns its file URI. */
	static Uri file(String name, byte[] content) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A null content builds the GIF. Any other bytes are written unchanged, which lets
			// tests make files that fail to decode.
			if (content == null) {
				out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte)0x80, 0, 0, 0, 0, 0, -1, -1, -1});
				out.write(FRAME);
				out.write(FRAME);
				out.write(0x3B);
			} else {
				out.write(content);
			}
		}
		return Uri.fromFile(f);
	}

	static Uri gif(String name) throws Exception {
		return file(name, null);
	}

	Uri current() {
		return a.playlist.getCurrent().getUri();
	}

	/**
	 * Builds the share-many intent that a gallery would send, with the URIs in EXTRA_STREAM in the
	 * given order.
	 */
	Intent sendMultiple(Uri... uris) {
		return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/gif")
			.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(uris)));
	}

	void click(int id) {
		a.findViewById(id).performClick();
	}

	Intent next() {
		return shadowOf(a).getNextStartedActivity();
	}

	BounceController player() {
		return a.gifHelper.getPlayer();
	}

	@Test
	public void launchPlaysBuiltInGifsAndShowcaseTapsAway() throws Exception {
		// With no intent, the screen plays its built-in playlist from the assets folder.
		start(null);
		assertFalse(a.playlist.isEmpty());
		assertTrue(a.playlist.getCurrent().getUri().toString().startsWith("file:///android_asset/1/"));
		assertNotNull(player().getFrameBitmap());
		assertEquals(View.GONE, a.findViewById(IdRes.playlistEmptyText).getVisibility());

		// The first tap on the showcase opens a second showcase dialog. Only the tap on that
		// second one sets the showcase flag and leaves both dialogs closed.
		Dialog first = ShadowDialog.getLatestDialog();
		first.findViewById(IdRes.showcase_layout).performClick();
		Dialog second = ShadowDialog.getLatestDialog();
		assertNotSame(first, second);
		assertFalse(ConfigStore.isShowcase());
		second.findViewById(IdRes.showcase_layout).performClick();
		assertTrue(ConfigStore.isShowcase());
		assertFalse(first.isShowing() || second.isShowing());
	}

	@Test
	public void emptyPlaylistShowsEmptyText() throws Exception {
		// ConfigStore needs its context before setPlaylist, so that the empty list is stored where
		// the screen will read it at start.
		ConfigStore.init(RuntimeEnvironment.getApplication());
		ConfigStore.setPlaylist(new JSONArray());
		start(null);
		assertTrue(a.playlist.isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(IdRes.playlistEmptyText).getVisibility());
	}

	@Test
	public void pickerAddsChosenGifsAndSelectsLast() throws Exception {
		start(null);
		click(IdRes.choose_button);
		// The picker is started for a result with request code 1, and the result is fed back
		// against that same intent.
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/gif", request.intent.getType());
		assertEquals(1, request.requestCode);

		Uri one = gif("one.gif"), two = gif("two.gif");
		Intent data = new Intent();
		// A multi-select result arrives as ClipData. Both items are added, and the last one picked
		// becomes current.
		data.setClipData(new ClipData("gifs", new String[] {"image/gif"}, new ClipData.Item(one)));
		data.getClipData().addItem(new ClipData.Item(two));
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
		settle();
		assertTrue(a.playlist.containsUri(one));
		assertEquals(two, current());
	}

	@Test
	public void pickedInvalidFileGivesErrorAndAddsNothing() throws Exception {
		start(null);
		Uri bad = file("bad.gif", "not a gif".getBytes());
		click(IdRes.choose_button);
		// A single-file result comes through setData instead of ClipData.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(bad));
		settle();
		assertFalse(a.playlist.containsUri(bad));
		// Either error message passes, since an unreadable file may fail at loading or at
		// validation.
		assertTrue(ShadowToast.showedToast(a.getString(StringKeys.error_movie_load))
			|| ShadowToast.showedToast(a.getString(StringKeys.error_invalid_movie)));
	}

	@Test
	public void viewAndSendIntentsOpenTheirGifs() throws Exception {
		Uri one = gif("one.gif"), two = gif("two.gif"), three = gif("three.gif");
		// Each start builds a new activity from its intent. VIEW opens its data URI and SEND opens
		// its stream. With SEND_MULTIPLE the last URI becomes current and the earlier ones stay in
		// the playlist.
		start(new Intent(Intent.ACTION_VIEW, one));
		assertEquals(one, current());
		start(new Intent(Intent.ACTION_SEND).setType("image/gif").putExtra(Intent.EXTRA_STREAM, two));
		assertEquals(two, current());
		Uri four = gif("four.gif");
		start(sendMultiple(three, four));
		assertEquals(four, current());
		assertTrue(a.playlist.containsUri(three));
	}

	@Test
	public void sentPlaylistFileIsImportedOnOk() throws Exception {
		Uri one = gif("one.gif"), two = gif("two.gif");
		// A playlist file is a JSON object keyed by the playlist preference key, holding an array
		// of objects with a uri. When it is sent along with a GIF, the screen asks before
		// importing. After OK the playlist holds exactly the file's 2 entries.
		String list = "{\"" + RuntimeEnvironment.getApplication().getString(StringKeys.pref_playlist_key)
			+ "\":[{\"uri\":\"" + one + "\"},{\"uri\":\"" + two + "\"}]}";
		start(sendMultiple(gif("three.gif"), file("my.gifbouncer-pl", list.getBytes())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(2, a.playlist.size());
		assertTrue(a.playlist.containsUri(two));
	}

	void touch(View v, int action, long time, float x) {
		// The y coordinate is fixed at 100 and the meta state is 0, so only the action, time and x
		// vary.
		v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
	}

	/**
	 * Down at x 160, a move halfway, and up at 160 + dx, 10 ms apart each, so a dx of 100 covers
	 * 100 px in 20 ms. The 200 ms idle lets the resulting switch finish.
	 */
	void swipe(float dx) throws Exception {
		View v = a.findViewById(IdRes.fullscreen_content);
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, t, 160);
		touch(v, MotionEvent.ACTION_MOVE, t + 10, 160 + dx / 2);
		touch(v, MotionEvent.ACTION_UP, t + 20, 160 + dx);
		idleFor(200);
	}

	@Test
	public void flingMovesToNextAndPrevious() throws Exception {
		Uri one = gif("one.gif"), two = gif("two.gif");
		start(sendMultiple(one, two));
		// Sending one and two leaves two current. A swipe to the right (positive dx) goes back to
		// one, and a swipe to the left returns to two.
		swipe(100);
		assertEquals(one, current());
		swipe(-100);
		assertEquals(two, current());
	}

	@Test
	public void zoomedFlingSwitchesOnlyAtTheEdgeOnTheSecondFling() throws Exception {
		Uri one = gif("one.gif"), two = gif("two.gif");
		start(sendMultiple(one, two));
		// Callbacks are called with null events, so only their distance and velocity arguments
		// take part.
		TouchGestureListener touch = new TouchGestureListener(a);
		// Zoom 2 makes the image larger than the view, so flings and drags work against its edges.
		a.setZoom(2, 0, 0, false);
		// The 2.5 s double-fling window counts from uptime 0, so let it pass first.
		idleFor(3000);
		// Away from the edge a fling only bounces.
		touch.onFling(null, null, 3000, 0);
		idleFor(200);
		assertEquals(two, current());
		// Dragging right shows the image's left edge; then a second fling goes back.
		touch.onScroll(null, null, -10000, 0);
		idleFor(200);
		// The first fling at the edge leaves two current. Only a second fling inside the window
		// moves back to one.
		touch.onFling(null, null, 3000, 0);
		idleFor(200);
		assertEquals(two, current());
		touch.onFling(null, null, 3000, 0);
		idleFor(200);
		assertEquals(one, current());
	}

	@Test
	public void dragPansAndSnapsBackToTheEdge() throws Exception {
		start(sendMultiple(gif("one.gif")));
		// A scroll distance of -200 moves the offset to +200, past the allowed maximum. After 100
		// ms it has snapped back to getMaxOffsetX, which must be positive.
		new TouchGestureListener(a).onScroll(null, null, -200, 0);
		assertEquals(200, player().getOffsetX(), 0.01);
		idleFor(100);
		assertEquals(player().getMaxOffsetX(), player().getOffsetX(), 0.01);
		assertTrue(player().getMaxOffsetX() > 0);
	}

	@Test
	public void doubleTapStepsZoomUpAndBackToOne() throws Exception {
		start(sendMultiple(gif("one.gif")));
		TouchGestureListener touch = new TouchGestureListener(a);
		// One event at (100, 100) is reused for all three taps.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0);
		List<Float> zooms = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			touch.onDoubleTap(e);
			zooms.add(a.getZoom());
		}
		// The first double tap goes to the fit scale, the second to 2 and the third back to 1.
		assertEquals(Arrays.asList(player().getFitScale(), 2f, 1f), zooms);
	}

	/**
	 * A detector that always reports a pinch in progress with a fixed scale factor. The listener
	 * is null because only these two getters are read.
	 */
	static ScaleGestureDetector pinch(Activity a, float factor) {
		return new ScaleGestureDetector(a, null) {
			@Override public boolean isInProgress() { return true; }
			@Override public float getScaleFactor() { return factor; }
		};
	}

	@Test
	public void pinchZoomsFromTheZoomFactorAndPinchInOpensTheGrid() throws Exception {
		start(sendMultiple(gif("one.gif")));
		ScaleGestureListener scale = new ScaleGestureListener(a);
		scale.onScale(pinch(a, 1.5f));
		// A 1x1 GIF fills the view at zoom 1, so the pinch starts from 1, not from the view scale.
		assertEquals(1.5f, player().getZoom(), 0.001);
		// 1.5 × 0.6 gives 0.9. When the pinch ends below 1, zoom returns to 1 within 100 ms and no
		// activity is started.
		scale.onScale(pinch(a, 0.6f));
		assertEquals(0.9f, player().getZoom(), 0.001);
		scale.onScaleEnd(null);
		idleFor(100);
		assertEquals(1f, player().getZoom(), 0.001);
		assertNull(next());

		// A new pinch with factor 0.5, starting from zoom 1, opens the grid screen instead of
		// zooming.
		scale.onScaleBegin(null);
		scale.onScale(pinch(a, 0.5f));
		assertEquals(new ComponentName(a, ActivityGrid.class), next().getComponent());
	}

	@Test
	public void singleTapTogglesControlsWhichHideAfter12s() throws Exception {
		start(sendMultiple(gif("one.gif")));
		View v = a.findViewById(IdRes.fullscreen_content);
		TouchGestureListener touch = new TouchGestureListener(a);
		touch.onSingleTapConfirmed(null);
		// The first tap sets LOW_PROFILE and the second clears it. After 12 s without a tap the
		// flag is set again.
		assertNotEquals(0, v.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE);
		touch.onSingleTapConfirmed(null);
		assertEquals(0, v.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE);
		idleFor(12000);
		assertNotEquals(0, v.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	@Test
	public void playModeButtonCyclesWithIconToastAndStoresMode() throws Exception {
		start(sendMultiple(gif("one.gif")));
		int[] icons = {DrawableRes.btn_bounce, DrawableRes.btn_forward, DrawableRes.btn_backward};
		int[] toasts = {StringKeys.toast_playmode_bounce, StringKeys.toast_playmode_forward, StringKeys.toast_playmode_backward};
		// Starting from mode 0, each click moves on to the next mode in the order 1, 2, 0. icons
		// and toasts are indexed by mode. The new mode is also stored on the current playlist
		// entry.
		for (int mode : new int[] {1, 2, 0}) {
			click(IdRes.bounce_button);
			idleFor(700);
			assertEquals(mode, a.gifHelper.getPlayMode());
			assertEquals(icons[mode], shadowOf(((ImageView)a.findViewById(IdRes.bounce_button)).getDrawable()).getCreatedFromResId());
			assertEquals(a.getString(toasts[mode]), ShadowToast.getTextOfLatestToast());
			assertEquals(mode, a.playlist.getCurrentPlayMode());
		}
	}

	@Test
	public void orientationAndGridButtons() throws Exception {
		start(null);
		// Whatever orientation is stored at launch, each click flips the flag and requests the
		// matching sensor orientation.
		boolean landscape = ConfigStore.isOrientationEnabled();
		click(IdRes.orientation_button);
		assertEquals(!landscape, ConfigStore.isOrientationEnabled());
		assertEquals(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
			a.getRequestedOrientation());
		click(IdRes.orientation_button);
		assertEquals(landscape, ConfigStore.isOrientationEnabled());

		click(IdRes.grid_button);
		assertEquals(new ComponentName(a, ActivityGrid.class), next().getComponent());
	}

	@Test
	public void menuButtonPopupItemsDoTheirJobs() throws Exception {
		start(null);
		click(IdRes.menu_button);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's items in order with their ids. opens holds the action each started intent
		// must have; null means an explicit component is started instead, the grid at index 1 and
		// settings at index 3.
		int[] ids = {3, 5, 4, 8, 6};
		String[] opens = {Intent.ACTION_GET_CONTENT, null, WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, null, Intent.ACTION_VIEW};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], popup.getMenu().getItem(i).getItemId());
			assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i)));
			Intent started = next();
			assertEquals(opens[i], started.getAction());
			if (opens[i] == null) {
				assertEquals(i == 1 ? ActivityGrid.class.getName() : ActivitySettings.class.getName(), started.getComponent().getClassName());
			}
		}
	}

	@Test
	public void setAsWallpaperStoresCurrentAndOpensPreview() throws Exception {
		Uri one = gif("one.gif");
		start(new Intent(Intent.ACTION_VIEW, one));
		// Item 4 stores the current URI as the wallpaper's last picture and opens the
		// live-wallpaper preview aimed at LiveWallpaper.
		shadowOf(a).clickMenuItem(4);
		Intent preview = next();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName(a, LiveWallpaper.class),
			preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertEquals(one.toString(), ConfigStore.getLwpLastPicUri());
	}

	SensorManager sensors() {
		return (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE);
	}

	@Test
	public void accelerometerIsHeardWhileStartedAndMovesPlayback() throws Exception {
		// Robolectric's sensor manager starts with no sensors, so the accelerometer must be added
		// before start for the screen to register with it.
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accel);
		start(sendMultiple(gif("one.gif")));
		assertTrue(shadowOf(sensors()).hasListener(a, accel));
		// Three readings on x (0, 30, 30), 20 ms apart so that their timestamps differ. They must
		// leave the player with positive velocity.
		for (float x : new float[] {0, 30, 30}) {
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel)
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] {x, 0, 0}).build());
			Thread.sleep(20);
		}
		assertTrue(player().getVelocity() > 0);
		// Stopping the activity must unregister its listener.
		controller.stop();
		assertFalse(shadowOf(sensors()).hasListener(a, accel));
	}

	@Test
	public void shakeMovesToNextAtMostEvery1500ms() throws Exception {
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accel);
		start(sendMultiple(gif("one.gif"), gif("two.gif")));
		// Waiting 1600 ms first puts the start of the test more than 1500 ms in the past. The loop
		// then shakes at waits of 0, 0 and 1600 ms, recording the current URI before each shake
		// and once more at the end. The first shake switches, the immediate second one does not,
		// and the one after 1600 ms switches again.
		idleFor(1600);
		Field bounce = BounceController.class.getDeclaredField("bounceTriggered");
		bounce.setAccessible(true);
		List<Uri> seen = new ArrayList<>();
		for (int wait : new int[] {0, 0, 1600}) {
			idleFor(wait);
			seen.add(current());
			// The engine has detected a shake; a steady reading (its resting value) keeps it pending.
			bounce.set(player(), true);
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setTimestamp(1).setValues(new float[] {3, 3, 3}).build());
			settle();
		}
		seen.add(current());
		assertNotEquals(seen.get(0), seen.get(1));
		assertEquals(seen.get(1), seen.get(2));
		assertNotEquals(seen.get(2), seen.get(3));
	}

	@Test
	public void withoutAccelerometerTheErrorToastShows() throws Exception {
		// No accelerometer is added here, so the screen reports that it has none.
		start(null);
		assertTrue(ShadowToast.showedToast(a.getString(StringKeys.error_no_sensor)));
	}

	@Test
	public void backgroundColourAndPatternAppliedOnCreateAndResume() throws Exception {
		// The default shared-preferences file is the package name plus "_preferences". It is
		// written directly before start so that onCreate reads it.
		android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
			RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0);
		String colorKey = RuntimeEnvironment.getApplication().getString(StringKeys.pref_bg_color_key);
		String patternKey = RuntimeEnvironment.getApplication().getString(StringKeys.pref_bg_pattern_key);
		prefs.edit().putInt(colorKey, 0xff112233).putString(patternKey, "1").commit();
		start(null);
		// The colour goes onto the window's decor view. Pattern "1" gives topLayout a background,
		// and pattern "0" removes it once pause and resume re-read the preferences.
		assertEquals(0xff112233, ((ColorDrawable)a.getWindow().getDecorView().getBackground()).getColor());
		assertNotNull(a.findViewById(IdRes.topLayout).getBackground());

		prefs.edit().putInt(colorKey, 0xff445566).putString(patternKey, "0").commit();
		controller.pause().resume();
		assertEquals(0xff445566, ((ColorDrawable)a.getWindow().getDecorView().getBackground()).getColor());
		assertNull(a.findViewById(IdRes.topLayout).getBackground());
	}

	@Test
	public void startsFreeWithEmptyBannerAndBuyThatOpensTheBuyLink() throws Exception {
		start(null);
		// Two seconds let the ad setup finish. Unlicensed, ads are on, there is no interstitial,
		// the banner slot holds exactly one AdView, and no retry task is pending.
		idleFor(2000);
		assertTrue(ActivityMain.adsEnabled);
		assertNull(ActivityMain.interstitialAd);
		ViewGroup slot = a.findViewById(IdRes.adView);
		assertEquals(1, slot.getChildCount());
		assertTrue(slot.getChildAt(0) instanceof AdView);
		assertFalse(ActivityMain.uiHandler.hasCallbacks(getRetryTask()));

		// Item 6 opens the buy link in a VIEW intent.
		assertTrue(shadowOf(a).clickMenuItem(6));
		Intent buy = next();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals(a.getString(StringKeys.buy_link), buy.getDataString());
	}

	/**
	 * retryTask is a private static field, read by reflection so that hasCallbacks can look for
	 * that same Runnable.
	 */
	static Runnable getRetryTask() throws Exception {
		Field f = ActivityMain.class.getDeclaredField("retryTask");
		f.setAccessible(true);
		return (Runnable)f.get(null);
	}

	@Test
	public void licenceIsNeverValidWithoutAVerifiedPurchase() throws Exception {
		start(null);
		// Neither a null checker nor the screen's own checker counts as licensed, even when a
		// licence string is supplied. A full check with its callback also leaves the buy item in
		// the menu.
		assertFalse(ActivityMain.isLicenseValid(null, () -> "license"));
		assertFalse(ActivityMain.isLicenseValid(a.licenseChecker, () -> "license"));
		ActivityMain.checkLicense(a, a.licenseChecker, ActivityMain.createLicenseCallback(a.licenseChecker));
		settle();
		click(IdRes.menu_button);
		assertNotNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(6));
	}

	@Test
	public void backTwiceExitsButNotWhenTheSecondPressIsLate() throws Exception {
		start(null);
		// The first press only shows the press-again toast. A press 2100 ms later does not finish
		// the screen but starts a new window, so a press right after it does finish, with the
		// requested orientation reset to unspecified.
		a.onBackPressed();
		assertEquals(a.getString(StringKeys.toastPressAgainToExit), ShadowToast.getTextOfLatestToast());
		idleFor(2100);
		a.onBackPressed();
		settle();
		assertFalse(a.isFinishing());
		a.onBackPressed();
		settle();
		assertTrue(a.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
	}
}
