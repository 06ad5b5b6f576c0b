/*
 * Runs the live wallpaper engine on both its Canvas and OpenGL paths, with native graphics. The
 * SurfaceHolder is a proxy whose lockCanvas returns a Canvas over an 80x80 bitmap, so every Canvas
 * draw lands in bmp. setUp, prefs and idle are static so DayDreamTest can reuse them. start
 * creates the engine and runs its surface callbacks in order. The tests then advance the main
 * looper or send sensor and touch events, and check pixels, scheduled tasks, the zoom and offsets
 * stored on the playlist item, and the GL quad's matrix against the Canvas geometry.
 */
package com.dorvero.sexygifbouncer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.BounceController;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.PlaylistItem;
import com.dorvero.sexygifbouncer.base.PlaylistManager;
import com.dorvero.sexygifbouncer.base.PreferenceReader;
import com.dorvero.sexygifbouncer.base.WallpaperRenderer;
import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.file.Files;
import java.time.Duration;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
	static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;
	final Context ctx = RuntimeEnvironment.getApplication();
	final Bitmap bmp = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
	/**
	 * Every SurfaceHolder call except lockCanvas returns null, so bmp keeps whatever was last
	 * drawn.
	 */
	final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { SurfaceHolder.class },
			(p, m, a) -> m.getName().equals("lockCanvas") ? new Canvas(bmp) : null);
	Uri gif;

	/** Fresh statics; the playlist holds a 4x2 GIF (red 100 ms, blue 100 ms) or nothing. */
	static Uri setUp(Context ctx, boolean withGif) throws Exception {
		// Clearing these cached statics makes ConfigStore, PreferenceReader and PlaylistManager
		// read everything again from ctx.
		ReflectionHelpers.setStaticField(ConfigStore.class, "appContext", null);
		ReflectionHelpers.setStaticField(ConfigStore.class, "cachedConfig", null);
		ReflectionHelpers.setStaticField(ConfigStore.class, "lastModified", 0L);
		ReflectionHelpers.setStaticField(PreferenceReader.class, "appContext", null);
		ReflectionHelpers.setStaticField(PlaylistManager.class, "instance", null);
		ConfigStore.init(ctx);
		File f = new File(ctx.getFilesDir(), "t.gif");
		// The first byte 0x47 is below 0x80, so toByteArray adds no sign byte and drops no leading
		// zero; the file gets exactly the hex bytes.
		Files.write(f.toPath(), new BigInteger("47494638396104000200800000ff00000000ff21f904000a0000002c0000"
				+ "00000400020000020504081020500021f904000a0000002c00000000040002000002054c98306152003b", 16).toByteArray());
		Uri uri = Uri.fromFile(f);
		// The playlist holds just this file's URI, or is empty.
		ConfigStore.setPlaylist(new JSONArray(withGif ? "[{\"uri\":\"" + uri + "\"}]" : "[]"));
		return uri;
	}

	/**
	 * Edits the default shared preferences file, named package + "_preferences", in private mode.
	 */
	static SharedPreferences.Editor prefs(Context ctx) {
		return ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", 0).edit();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Before
	public void before() throws Exception {
		gif = setUp(ctx, true);
		// The engine is expected to start on this GIF as the last-shown wallpaper picture.
		ConfigStore.setLwpLastPicUri(gif.toString());
	}

	/**
	 * Sets the OpenGL and touch preferences before the engine exists. It then calls create,
	 * surfaceCreated, surfaceChanged at 80x80 and visible, the order the system uses.
	 */
	BouncerWallpaperEngine start(boolean gl) throws Exception {
		prefs(ctx).putBoolean(ctx.getString(StringKeys.lwp01_pref_opengl_key), gl)
				.putBoolean(ctx.getString(StringKeys.lwp01_pref_touch_key), true).commit();
		BouncerWallpaperEngine e = (BouncerWallpaperEngine) Robolectric.buildService(LiveWallpaper.class)
				.create().get().onCreateEngine();
		e.onCreate(e.getSurfaceHolder());
		e.onSurfaceCreated(holder);
		e.onSurfaceChanged(holder, 0, 80, 80);
		e.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		long end = System.nanoTime() + 20_000_000_000L; // the first draw starts decoding the other frames
		// Only the Canvas path waits, for at most 20 s of real time, until the renderer reports no
		// progress left.
		while (!gl && e.renderer.getProgress() > 0 && System.nanoTime() < end)
			Thread.sleep(1);
		return e;
	}

	@Test
	public void canvasPathDrawsFramesAtFrameRateOnlyWhileVisible() throws Exception {
		// Frame-rate preference "-2".
		prefs(ctx).putString(ctx.getString(StringKeys.lwp01_pref_framerate_key), "-2").commit();
		BouncerWallpaperEngine e = start(false);
		assertEquals(RED, bmp.getPixel(40, 20));
		// 60 Hz display, frame rate "-2": the ticker runs every 4 x 16 ms
		assertEquals(64, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
		// 150 ms is past the red frame's 100 ms, so blue is drawn.
		idle(150);
		assertEquals(BLUE, bmp.getPixel(40, 20));
		e.onVisibilityChanged(false);
		bmp.eraseColor(0);
		idle(1000); // nothing drawn while hidden
		assertEquals(0, bmp.getPixel(40, 20));
		// With the wallpaper hidden, no ticker is queued; the shadow reports an empty queue as
		// Duration.ZERO.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void accelerometerDrivesBounce() throws Exception {
		// Sensor mode 0, which this test expects to drive playback from the accelerometer.
		ConfigStore.setLwpSensorMode(0);
		SensorManager sm = ctx.getSystemService(SensorManager.class);
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(s);
		start(false);
		idle(500);
		assertEquals(RED, bmp.getPixel(40, 20)); // no motion, no playback
		// Twelve shakes alternating +15 and -15 on x, each followed by 20 ms of real time and one
		// 16 ms frame of looper time.
		for (int i = 0; i < 12; i++) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
					.setValues(new float[] { i % 2 == 0 ? 15f : -15f, 0, 0 }).build());
			Thread.sleep(20);
			idle(16);
		}
		assertEquals(BLUE, bmp.getPixel(40, 20));
	}

	@Test
	public void canvasPathFillsBackgroundUnderTransparentPixels() throws Exception {
		byte[] data = Files.readAllBytes(new File(gif.getPath()).toPath());
		data[22] = 1; // the first frame's colour 0 (all its pixels) becomes transparent
		Files.write(new File(gif.getPath()).toPath(), data);
		// A white background must show where the frame is transparent, over the green left on the
		// surface.
		prefs(ctx).putInt(ctx.getString(StringKeys.pref_bg_color_key), 0xFFFFFFFF).commit();
		bmp.eraseColor(0xFF00FF00); // an old frame left on the surface
		start(false);
		assertEquals(0xFFFFFFFF, bmp.getPixel(40, 20));
	}

	/**
	 * Builds one event with a pointer for each x, y pair. Pointer ids run 0, 1 and so on; down
	 * time and event time are both t.
	 */
	static MotionEvent ev(long t, int action, float... xy) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < pp.length; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(t, t, action, pp.length, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchZoomsAndPansAndStoresOnPlaylistItem() throws Exception {
		BouncerWallpaperEngine e = start(false);
		PlaylistItem item = PlaylistManager.getInstance(ctx).findByUri(gif);
		// Times 1000 and 1100 are downs and 1010 and 1110 are ups, so two quick taps at the centre
		// make a double tap.
		for (long t : new long[] { 1000, 1010, 1100, 1110 }) // double tap
			e.onTouchEvent(ev(t, t % 100 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 40, 40));
		assertEquals(1.5f, e.renderer.getZoom(), 0);
		assertEquals(1.5f, item.getFillZoomFactor(), 0);
		// The finger moves from x 40 to 10, so the image pans left and the negative offset is
		// stored on the item.
		e.onTouchEvent(ev(3000, MotionEvent.ACTION_DOWN, 40, 40)); // scroll left
		e.onTouchEvent(ev(3010, MotionEvent.ACTION_MOVE, 25, 40));
		e.onTouchEvent(ev(3020, MotionEvent.ACTION_MOVE, 10, 40));
		e.onTouchEvent(ev(3030, MotionEvent.ACTION_UP, 10, 40));
		assertTrue(e.renderer.getOffsetX() < 0);
		assertEquals(e.renderer.getOffsetX(), item.getFillZoomScrollX(), 0);
		// Two pointers 300 px apart move 50 px outward each step, to 400, 500 and 600 px, so the
		// zoom grows past 1.5.
		e.onTouchEvent(ev(5000, MotionEvent.ACTION_DOWN, -110, 40)); // pinch open
		e.onTouchEvent(ev(5000, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -110, 40, 190, 40));
		for (int i = 1; i <= 3; i++)
			e.onTouchEvent(ev(5000 + 10 * i, MotionEvent.ACTION_MOVE, -110 - 50 * i, 40, 190 + 50 * i, 40));
		assertTrue(e.renderer.getZoom() > 1.5f);
		assertEquals(e.renderer.getZoom(), item.getFillZoomFactor(), 0);
	}

	@Test
	public void openGlPathCreatesSurfaceAndRendererDrawsCurrentFrame() throws Exception {
		BouncerWallpaperEngine e = start(true); // crashed in EngineGlView before
		// The GL renderer is read from the engine's private field. Its callbacks are called
		// directly with null GL arguments, since the test has no GL thread.
		WallpaperRenderer r = ReflectionHelpers.getField(e, "renderController");
		assertSame(e.renderer, r.getSlide());
		r.onSurfaceCreated(null, null);
		r.onSurfaceChanged(null, 80, 80);
		r.onDrawFrame(null);
		Object quad = ReflectionHelpers.getField(r, "quad");
		assertEquals(4, (int) ReflectionHelpers.getField(quad, "imageWidth"));
		assertEquals(2, (int) ReflectionHelpers.getField(quad, "imageHeight"));
		// the quad spans the same pixels as the Canvas path draws the frame on
		float[] m = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(quad, "matrix"), "getMatrix");
		// NDC spans 2 units over 80 px, so the quad's width in pixels is m[0] * 40 * 2 = m[0] *
		// 80. For a 4 px image drawn at scale 20, that is 80 px, so m[0] = 1.
		assertEquals(4 * e.renderer.getScaleX(), m[0] * 80, 0.5f);
		assertEquals(2 * e.renderer.getScaleY(), m[5] * 80, 0.5f);
	}

	@Test
	public void openGlAndCanvasPanAlikeOnLetterboxedAxis() {
		// Builds the controller directly on the current item at 80x80, so the Canvas and GL
		// results come from one state.
		BounceController c = new BounceController(ctx, PlaylistManager.getInstance(ctx).getCurrent().getSource(true),
				80, 80, false, false, false);
		WallpaperRenderer r = new WallpaperRenderer(ctx);
		r.setSlide(c);
		r.onSurfaceCreated(null, null);
		r.onSurfaceChanged(null, 80, 80);
		c.setOffsetY(10);
		c.draw(new Canvas(bmp));
		r.onDrawFrame(null);
		// Scans down column 40 from both edges to the first drawn pixel, to find the image's
		// vertical extent.
		int top = 0, bottom = 79;
		while (bmp.getPixel(40, top) == 0) top++;
		while (bmp.getPixel(40, bottom) == 0) bottom--;
		float[] m = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ReflectionHelpers.getField(r, "quad"), "matrix"), "getMatrix");
		// image centre moved down 10 px on the Canvas; on GL its centre is at NDC y m[13]
		assertEquals(50, (top + bottom + 1) / 2f, 0.5f);
		// NDC y turns into a pixel row as (1 - y) * 40, so row 50 means m[13] = -0.25.
		assertEquals(50, (1 - m[13]) * 40, 1.5f);
	}
}
