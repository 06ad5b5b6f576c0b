/*
 * Drives the playlist grid screen under Robolectric. reset clears, by reflection, the static state
 * of the playlist, the config store, the preference reader and the grid before every test. seed
 * writes a playlist into ConfigStore, and start opens the grid and waits for its loader. Helpers
 * synthesise taps and long-press drags in grid coordinates, press dialog buttons, and read back
 * the playlist, the grid cells and the stored config. Each test then checks one user path:
 * opening, tapping, reordering, deleting, saving, loading, and the clear, reset and info menu
 * items.
 */
package com.dorvero.sexygifbouncer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.FileBrowser;
import com.dorvero.sexygifbouncer.base.PlaylistManager;
import com.dorvero.sexygifbouncer.base.PreferenceReader;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class GridScreenTest {
	Application app;
	ActivityGrid grid;
	PlaylistManager playlist;

	/**
	 * Writes a possibly private static field; passing null as the target only works for static
	 * fields.
	 */
	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * These statics keep their values from one test to the next, so each is put back to an empty
	 * state before ConfigStore is bound to the application again.
	 */
	@Before
	public void reset() throws Exception {
		set(PlaylistManager.class, "instance", null);
		set(PlaylistManager.class, "current", null);
		set(PlaylistManager.class, "items", new ArrayList<Object>());
		set(PlaylistManager.class, "playlistActive", false);
		set(PlaylistManager.class, "defaultPlayMode", -1);
		set(PlaylistManager.class, "pauseFlag", PlaylistManager.class.getDeclaredField("pauseFlag").getType().newInstance());
		set(ConfigStore.class, "appContext", null);
		set(ConfigStore.class, "cachedConfig", null);
		set(ConfigStore.class, "lastModified", 0L);
		set(PreferenceReader.class, "appContext", null);
		set(AppUtils.class, "assetList", null);
		ActivityGrid.playlistFilename = null;
		ActivityGrid.saveDialog = null;
		app = RuntimeEnvironment.getApplication();
		ConfigStore.init(app);
	}

	/** Stores a playlist of these file names, as the main screen leaves it before opening the grid. */
	void seed(String... names) throws Exception {
		ConfigStore.setPlaylist(items(names));
	}

	/**
	 * Each item has only a file URI whose last path segment is name.gif, which is what
	 * playlistNames, gridNames and storedNames compare.
	 */
	static JSONArray items(String... names) throws Exception {
		JSONArray array = new JSONArray();
		for (String name : names)
			array.put(new JSONObject().put("uri", "file:///gifs/" + name + ".gif"));
		return array;
	}

	/** Starts the grid as GifBouncerActivity.gridActivityStart does and waits for its loader. */
	void start() throws Exception {
		grid = Robolectric.buildActivity(ActivityGrid.class, new Intent(app, ActivityGrid.class)).setup().get();
		playlist = PlaylistManager.getInstance(app);
		// The loop alternates real sleeps, which let work on other threads progress, with idle(0),
		// which runs what they posted to the main looper. It stops when the progress bar is gone
		// or after about 2 s, without failing.
		for (int n = 0; n < 200 && grid.progressBar.getVisibility() != View.GONE; n++) {
			Thread.sleep(10);
			idle(0);
		}
		// Runs anything posted after the progress bar was hidden, such as the first-run dialogs.
		idle(0);
	}

	/**
	 * Advances the paused main looper's clock by ms and runs every task that falls due.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	List<String> playlistNames() {
		List<String> names = new ArrayList<String>();
		for (int n = 0; n < playlist.size(); n++)
			names.add(playlist.getItem(n).getUri().getLastPathSegment());
		return names;
	}

	/** The Uri tags of the grid cells, in grid order. */
	List<String> gridNames() {
		List<String> names = new ArrayList<String>();
		for (int n = 0; n < grid.gridView.getChildCount(); n++)
			names.add(((android.net.Uri) grid.gridView.getChildAt(n).getTag()).getLastPathSegment());
		return names;
	}

	/**
	 * Builds a single-pointer event whose down time and event time are both now.
	 */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		grid.gridView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Long-presses cell from, drags and lets go at (x, y) in grid coordinates. */
	void drag(int from, float x, float y) {
		View cell = grid.gridView.getChildAt(from);
		touch(MotionEvent.ACTION_DOWN, cell.getX() + cell.getWidth() / 2, cell.getY() + cell.getHeight() / 2);
		// Waiting past the tap timeout plus the long-press timeout, with 50 ms to spare, makes the
		// press count as a long press, which starts the drag. One MOVE then jumps straight to the
		// target and UP drops there.
		idle(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0);
	}

	/**
	 * The dragged item lands just before the item it is dropped on. For example, with d a b c,
	 * dragging cell 0 onto cell 2 (b) gives a d b c.
	 */
	void dragToCell(int from, int to) {
		View cell = grid.gridView.getChildAt(to);
		drag(from, cell.getX() + cell.getWidth() / 2, cell.getY() + cell.getHeight() / 2);
	}

	/**
	 * Touch events sent to gridView are in its own coordinates. So the delete zone's screen centre
	 * is shifted by the grid's screen position.
	 */
	void dragToDeleteZone(int from) {
		View zone = grid.findViewById(IdRes.deleteZone);
		int[] z = new int[2], g = new int[2];
		zone.getLocationOnScreen(z);
		grid.gridView.getLocationOnScreen(g);
		drag(from, z[0] - g[0] + zone.getWidth() / 2, z[1] - g[1] + zone.getHeight() / 2);
	}

	AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * idle(0) runs the click handlers and whatever they post.
	 */
	void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	int emptyTextVisibility() {
		return grid.findViewById(IdRes.playlistEmptyText).getVisibility();
	}

	/** Waits for the playlist's deferred save and returns the stored names. */
	List<String> storedNames() throws Exception {
		// Twenty rounds of 600 ms looper time plus 100 ms real sleep give the deferred save 12 s
		// of looper time and 2 s of real time before the stored playlist is read.
		List<String> names = new ArrayList<String>();
		for (int n = 0; n < 20; n++) {
			idle(600);
			Thread.sleep(100);
		}
		JSONArray stored = ConfigStore.getPlaylist();
		for (int n = 0; n < stored.length(); n++)
			names.add(android.net.Uri.parse(stored.getJSONObject(n).getString("uri")).getLastPathSegment());
		return names;
	}

	@Test
	public void openShowsThumbnailsInPlaylistOrderAndFirstRunDialogs() throws Exception {
		seed("a", "b", "c");
		start();
		assertEquals(Arrays.asList("a.gif", "b.gif", "c.gif"), gridNames());
		assertEquals(3, grid.gridView.getAdapter().getCount());
		int width = grid.getWindowManager().getDefaultDisplay().getWidth();
		// Column count is the integer division of screen width by cell width plus 16 px. For
		// example, 320 px with 90 px cells gives 320 / 106 = 3.
		assertEquals(width / (AppUtils.dpToPx(grid, 90) + 16), grid.gridView.getNumColumns());
		assertEquals(app.getString(StringKeys.dialog_playlist_view_info), message(dialog()));
		// The first opening shows the info dialog and records that it was shown.
		assertTrue(ConfigStore.isInfoDialogPlaylist());
		assertEquals(View.GONE, emptyTextVisibility());

		// A later opening after the built-in GIFs changed reports it and stores the new hash.
		ConfigStore.setInbuiltMoviesHash(12345);
		start();
		assertEquals(app.getString(StringKeys.dialog_assets_changed_text), message(dialog()));
		assertNotEquals(12345, ConfigStore.getInbuiltMoviesHash());
	}

	@Test
	public void tapSelectsThumbnailAndClosesGrid() throws Exception {
		// Marks the info dialog as seen, so no dialog opens over the grid in this test.
		ConfigStore.setInfoDialogPlaylist();
		seed("a", "b", "c");
		start();
		View cell = grid.gridView.getChildAt(1);
		// DOWN then UP at once, 5 px inside cell 1, is a tap rather than a long press.
		touch(MotionEvent.ACTION_DOWN, cell.getX() + 5, cell.getY() + 5);
		touch(MotionEvent.ACTION_UP, cell.getX() + 5, cell.getY() + 5);
		idle(1000);
		assertEquals("b.gif", playlist.getCurrent().getUri().getLastPathSegment());
		assertTrue(grid.isFinishing());
	}

	@Test
	public void dragOntoAnotherThumbnailMovesAndStores() throws Exception {
		ConfigStore.setInfoDialogPlaylist();
		seed("a", "b", "c", "d");
		start();
		dragToCell(3, 0);
		assertEquals(Arrays.asList("d.gif", "a.gif", "b.gif", "c.gif"), playlistNames());
		assertEquals(playlistNames(), gridNames());
		dragToCell(0, 2);
		assertEquals(Arrays.asList("a.gif", "d.gif", "b.gif", "c.gif"), playlistNames());
		assertEquals(playlistNames(), gridNames());
		assertEquals(playlistNames(), storedNames());
	}

	@Test
	public void dragOntoDeleteZoneRemovesAndShowsEmptyText() throws Exception {
		ConfigStore.setInfoDialogPlaylist();
		seed("a", "b");
		start();
		// Removing b leaves one item, so the empty text stays hidden; removing a empties playlist,
		// adapter and grid.
		dragToDeleteZone(1);
		assertEquals(Arrays.asList("a.gif"), playlistNames());
		assertEquals(playlistNames(), gridNames());
		assertEquals(View.GONE, emptyTextVisibility());
		dragToDeleteZone(0);
		assertTrue(playlist.isEmpty());
		assertEquals(0, grid.gridView.getAdapter().getCount());
		assertEquals(View.VISIBLE, emptyTextVisibility());
	}

	/** Robolectric's showDialog skips onPrepareDialog(id, dialog, args); this runs Android's own. */
	@Implements(Activity.class)
	public static class AndroidShowDialog extends ShadowActivity {
		@RealObject Activity activity;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// The reflector's @Direct call reaches the real Activity.showDialog rather than this
			// shadow, so the method does not call itself.
			return reflector(ActivityShowDialog.class, activity).showDialog(id, args);
		}
	}

	@ForType(Activity.class)
	interface ActivityShowDialog {
		@Direct
		boolean showDialog(int id, Bundle args);
	}

	@Test
	@Config(shadows = AndroidShowDialog.class)
	public void saveWritesNamedFileAndAsksBeforeOverwriting() throws Exception {
		ConfigStore.setInfoDialogPlaylist();
		seed("a", "b");
		start();
		// The test expects menu item 3 to open the filename dialog, prefilled with the default
		// name.
		shadowOf(grid).clickMenuItem(3);
		EditText name = (EditText) dialog().findViewById(IdRes.filename);
		assertEquals(app.getString(StringKeys.filename_playlist_default), name.getText().toString());
		name.setText("a/b");
		// A name with a slash keeps OK disabled.
		assertFalse(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		name.setText("mine");
		ok();
		// The playlist is saved in the app's external files directory with the .gifbouncer-pl
		// extension, as a JSON object whose array sits under the playlist preference key.
		File file = new File(grid.getExternalFilesDir(null), "mine.gifbouncer-pl");
		JSONObject json = new JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath())));
		assertEquals(2, json.getJSONArray(app.getString(StringKeys.pref_playlist_key)).length());
		assertEquals(app.getString(StringKeys.toast_playlist_save_ok), toast());

		// The same name again asks first; OK then overwrites with the current playlist.
		playlist.removeAt(0);
		shadowOf(grid).clickMenuItem(3);
		// The first OK confirms the name. Since the file exists, an overwrite question follows,
		// and its OK writes the one remaining item.
		ok();
		assertEquals(app.getString(StringKeys.dialog_save_playlist_overwrite_text), message(dialog()));
		ok();
		json = new JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath())));
		assertEquals(1, json.getJSONArray(app.getString(StringKeys.pref_playlist_key)).length());

		// A file that cannot be written is reported.
		new File(grid.getExternalFilesDir(null), "dir.gifbouncer-pl").mkdirs();
		shadowOf(grid).clickMenuItem(3);
		((EditText) dialog().findViewById(IdRes.filename)).setText("dir");
		ok();
		ok();
		assertEquals(app.getString(StringKeys.error_playlist_save), toast());
	}

	@Test
	public void loadPicksSavedPlaylistAndReportsEmptyFolderAndBrokenFile() throws Exception {
		ConfigStore.setInfoDialogPlaylist();
		seed("a", "b");
		start();
		// Before any playlist file exists, the load item only reports an empty folder.
		shadowOf(grid).clickMenuItem(5);
		assertEquals(app.getString(StringKeys.error_playlist_folder_empty), toast());

		File dir = grid.getExternalFilesDir(null);
		JSONObject saved = new JSONObject().put(app.getString(StringKeys.pref_playlist_key), items("x", "y", "z"));
		try (FileWriter w = new FileWriter(new File(dir, "mylist.gifbouncer-pl"))) {
			w.write(saved.toString());
		}
		try (FileWriter w = new FileWriter(new File(dir, "broken.gifbouncer-pl"))) {
			w.write("not json");
		}
		pick("mylist");
		// Loading asks first; OK replaces the playlist and the grid follows.
		assertEquals(app.getString(StringKeys.dialog_load_playlist_text), message(dialog()));
		ok();
		assertEquals(Arrays.asList("x.gif", "y.gif", "z.gif"), playlistNames());
		assertEquals(playlistNames(), gridNames());

		pick("broken");
		// A file that is not JSON is reported, and the current playlist is left as it was.
		ok();
		assertEquals(app.getString(StringKeys.error_playlist_load), toast());
		assertEquals(Arrays.asList("x.gif", "y.gif", "z.gif"), playlistNames());

		// A start path that is a regular file lists nothing.
		assertEquals(0, new FileBrowser(grid, new File(dir, "mylist.gifbouncer-pl"), ".gifbouncer-pl").getItemCount());
	}

	/**
	 * The chooser lists saved playlists by name without the extension, which is what indexOf
	 * matches.
	 */
	void pick(String name) {
		shadowOf(grid).clickMenuItem(5);
		AlertDialog chooser = dialog();
		shadowOf(chooser).clickOnItem(Arrays.asList(shadowOf(chooser).getItems()).indexOf(name));
		idle(0);
	}

	@Test
	public void clearResetAndInfoFromMenu() throws Exception {
		ConfigStore.setInfoDialogPlaylist();
		seed("a", "b");
		start();
		// Clear asks first, so the playlist keeps its two items until OK.
		shadowOf(grid).clickMenuItem(2);
		assertEquals(2, playlist.size());
		ok();
		assertTrue(playlist.isEmpty());
		assertEquals(0, grid.gridView.getAdapter().getCount());
		assertEquals(View.VISIBLE, emptyTextVisibility());

		shadowOf(grid).clickMenuItem(1);
		assertTrue(playlist.isEmpty());
		ok();
		// Reset fills the playlist with the files under the asset folder "1", in the order the
		// asset list returns them.
		List<String> builtIn = new ArrayList<String>(Arrays.asList(app.getAssets().list("1")));
		assertFalse(builtIn.isEmpty());
		assertEquals(builtIn, playlistNames());
		assertEquals(builtIn, gridNames());
		assertEquals(View.GONE, emptyTextVisibility());

		shadowOf(grid).clickMenuItem(9);
		assertEquals(app.getString(StringKeys.dialog_playlist_view_info), message(dialog()));
	}
}
