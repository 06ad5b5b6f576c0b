/*
 * Launches the app's launcher activity under Robolectric with native graphics and a paused main
 * looper. When the gif system property is set, it opens that file through a VIEW intent instead.
 * It then lets the main looper and background threads run for about three seconds. Next it prints
 * the playlist size, the current item and its frame size. Last, it draws the window's decor view
 * into target/start.png and asserts nothing.
 */
package com.dorvero.sexygifbouncer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.dorvero.sexygifbouncer.base.GifFrameCache;
import com.dorvero.sexygifbouncer.base.PlaylistManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the app the way the launcher does, under Robolectric:
 * mvn -q test -Dtest=StartApp [-Dgif=/path/to/file.gif]
 * Prints what the main screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
			.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity that answers the launcher intent is used; get(0) throws if the
		// manifest declares none.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
		String gif = System.getProperty("gif");
		if (gif != null && !gif.isEmpty()) {
			// The launcher intent is replaced, not extended: the category is dropped and the same
			// activity gets a file Uri typed image/gif.
			intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(gif).getAbsoluteFile()), "image/gif")
				.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// 30 rounds each move the paused looper clock 100 ms and also sleep 100 ms of real time,
		// so work on other threads can post back; about three seconds in all.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		PlaylistManager playlist = PlaylistManager.getInstance(activity);
		System.out.println("Started " + info.activityInfo.name);
		System.out.println("Playlist size: " + playlist.size());
		if (playlist.getCurrent() != null) {
			System.out.println("Current item: " + playlist.getCurrent().getUri());
			GifFrameCache source = playlist.getCurrentSource();
			if (source != null) {
				System.out.println("Frame size: " + source.getWidth() + "x" + source.getHeight());
			}
		}
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a zero width or height, so an unlaid-out view still yields
		// a 1x1 image.
		Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/start.png");
		// The folder is created first so the stream does not fail when target does not exist yet.
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}
}
