/*
 * Drives the main settings screen and holds the static helpers that the other screen tests import.
 * Each test changes a row as a user would, through its listeners, then checks the value the app
 * reads back from ConfigStore or PreferenceReader and the row's summary. Dialogs are taken as the
 * latest AlertDialog or Dialog and answered through their buttons or views. reset must run before
 * any activity is built, because those classes keep their context and cached config in static
 * fields.
 */
package com.dorvero.sexygifbouncer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvero.app.res.ColorRes;
import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.PrefArrayRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.PlaylistManager;
import com.dorvero.sexygifbouncer.base.PreferenceReader;

import java.lang.reflect.Field;
import java.time.Duration;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GridScreenTest.AndroidShowDialog.class) // Android's own showDialog
public class SettingsScreenTest {
	ActivitySettings a;

	/** Static state of ConfigStore, PreferenceReader and the settings screens leaks between tests. */
	static void reset() throws Exception {
		// Each row holds a class, a static field name and the value to put back. Setting them by
		// reflection reaches private fields too.
		Object[][] fields = {{ConfigStore.class, "appContext", null}, {ConfigStore.class, "cachedConfig", null}, {ConfigStore.class, "lastModified", 0L},
				{PreferenceReader.class, "appContext", null}, {LwpSettingsActivity.class, "sensitivityDialog", null}, {PlaylistManager.class, "renderScript", null}};
		for (Object[] f : fields) {
			Field field = ((Class<?>)f[0]).getDeclaredField((String)f[1]);
			field.setAccessible(true);
			field.set(null, f[2]);
		}
	}

	static Preference pref(PreferenceActivity a, int key) {
		return a.findPreference(a.getString(key));
	}

	/** What a list or checkbox row does on a user's choice: ask its listener, then store. */
	static void change(Preference p, Object v) {
		// With no listener the value is accepted. A listener returning false leaves the row
		// unchanged, as a rejected choice would. v must be a String for a list row and a Boolean
		// for a checkbox row, or the cast fails.
		if (null == p.getOnPreferenceChangeListener() || p.getOnPreferenceChangeListener().onPreferenceChange(p, v)) {
			if (p instanceof ListPreference) ((ListPreference)p).setValue((String)v); else ((CheckBoxPreference)p).setChecked((Boolean)v);
		}
	}

	static void click(Preference p) {
		// Fails the test unless the row's click listener returns true, then idles so that a dialog
		// or other posted work is in place.
		assertTrue(p.getOnPreferenceClickListener().onPreferenceClick(p));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Maps a stored value to its display label by position. For example, if "1" is at index 2 of
	 * the values array, the label at index 2 of entries is returned. A value missing from the
	 * array gives index -1, and the lookup throws.
	 */
	static String entry(PreferenceActivity a, int entries, int values, String value) {
		String[] v = a.getResources().getStringArray(values);
		return a.getResources().getStringArray(entries)[java.util.Arrays.asList(v).indexOf(value)];
	}

	/**
	 * Presses a button on the most recent AlertDialog and idles so its handler's effects have run.
	 */
	static AlertDialog button(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		idle();
		return d;
	}

	@Before
	public void setUp() throws Exception {
		reset();
		a = Robolectric.buildActivity(ActivitySettings.class).setup().get();
	}

	@Test
	public void colourRowStoresAndResetOffersDefaultOnlyWhenChanged() {
		// The default background colour, read from resources to compare against after the reset.
		int def = a.getResources().getColor(ColorRes.main_bg_color);
		Preference reset = pref(a, StringKeys.pref_dummy_default_color_key);
		// While the colour is still the default, the reset row opens no dialog.
		click(reset);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		((ColorPickerPreference)pref(a, StringKeys.pref_bg_color_key)).onColorChanged(0xFF112233);
		assertEquals(0xFF112233, PreferenceReader.getBgColor());
		assertEquals("#FF112233", pref(a, StringKeys.pref_bg_color_key).getSummary());

		// Once the colour has changed, the reset row asks first. OK restores the default and its
		// summary.
		click(reset);
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(def, PreferenceReader.getBgColor());
		assertEquals(ColorPickerPreference.b(def), pref(a, StringKeys.pref_bg_color_key).getSummary());
	}

	@Test
	public void patternAndFilterLevelStoreWhatTheAppReads() {
		change(pref(a, StringKeys.pref_bg_pattern_key), "1");
		assertEquals(1, PreferenceReader.getBgPattern());
		assertEquals(entry(a, PrefArrayRes.pref_bg_pattern_entries, PrefArrayRes.pref_bg_pattern_values, "1"), pref(a, StringKeys.pref_bg_pattern_key).getSummary());

		change(pref(a, StringKeys.pref_image_filter_level_key), "2");
		// The stored "2" reads back as level 3.
		assertEquals(3, PreferenceReader.getImageFilterLevel());
		// No RenderScript here, so the summary notes that the blur is unavailable.
		assertEquals(entry(a, PrefArrayRes.pref_image_filter_level_entries, PrefArrayRes.pref_image_filter_level_values, "2")
				+ a.getString(StringKeys.pref_hw_accel_unavailable_summary), pref(a, StringKeys.pref_image_filter_level_key).getSummary());
	}

	@Test
	public void sensorModeEnablesSensitivityWhichTheDialogStores() {
		Preference sens = pref(a, StringKeys.pref_dummy_sensitivity_key);
		change(pref(a, StringKeys.pref_dummy_sensor_mode_key), "-1");
		assertEquals(-1, ConfigStore.getSensorMode());
		assertFalse(sens.isEnabled());
		change(pref(a, StringKeys.pref_dummy_sensor_mode_key), "1");
		assertEquals(1, ConfigStore.getSensorMode());
		assertTrue(sens.isEnabled());
		assertEquals(entry(a, PrefArrayRes.pref_sensor_mode_entries, PrefArrayRes.pref_sensor_mode_values, "1"), pref(a, StringKeys.pref_dummy_sensor_mode_key).getSummary());

		click(sens);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar bar = d.findViewById(IdRes.seekBar);
		// The bar runs from 0 to 6 and starts at 3, so sensitivity is progress minus 3, from -3 to
		// 3. Progress 5 gives 2.
		assertEquals(6, bar.getMax());
		assertEquals(3, bar.getProgress());
		bar.setProgress(5);
		String two = entry(a, PrefArrayRes.pref_sensitivity_entries, PrefArrayRes.pref_sensitivity_values, "2");
		assertEquals(two, ((TextView)d.findViewById(IdRes.status)).getText().toString());
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, ConfigStore.getSensitivity());
		assertEquals(two, sens.getSummary());

		// The second click brings back the same dialog, so the bar found earlier is still the one
		// shown. Cancelling after moving it to 0 keeps the stored 2.
		click(sens);
		bar.setProgress(0);
		button(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, ConfigStore.getSensitivity());
	}

	@Test
	public void forceOpenGlShuffleAndCheckboxesStore() {
		// Forcing OpenGL stores the flag and asks for an app restart by toast. Sensitivity stays
		// at its cleared value of 0.
		change(pref(a, StringKeys.pref_dummy_force_opengl_key), Boolean.TRUE);
		assertTrue(ConfigStore.isForceOpengl());
		assertEquals(a.getString(StringKeys.toast_restart_app), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ConfigStore.getSensitivity());
		change(pref(a, StringKeys.pref_dummy_playlist_shuffle_key), Boolean.TRUE);
		assertTrue(ConfigStore.isPlaylistShuffle());

		// The dummy rows show ConfigStore's values when the screen opens again.
		ActivitySettings b = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		assertTrue(((CheckBoxPreference)pref(b, StringKeys.pref_dummy_force_opengl_key)).isChecked());
		assertTrue(((CheckBoxPreference)pref(b, StringKeys.pref_dummy_playlist_shuffle_key)).isChecked());

		// keys and defaults are parallel arrays. Each box must start at its default and is then
		// flipped, so the reader must report every opposite.
		int[] keys = {StringKeys.pref_shakefling_key, StringKeys.pref_playmode_backwards_key, StringKeys.pref_playmode_save_key,
				StringKeys.pref_stretch_image_key, StringKeys.pref_support_translucent_key, StringKeys.pref_hw_acceleration_key};
		boolean[] defaults = {true, true, true, false, true, true};
		for (int i = 0; i < keys.length; i++) {
			CheckBoxPreference box = (CheckBoxPreference)pref(a, keys[i]);
			assertEquals(defaults[i], box.isChecked());
			change(box, !defaults[i]);
		}
		assertArrayEquals(new boolean[] {false, false, false, true, false, false}, new boolean[] {PreferenceReader.isShakeFling(), PreferenceReader.isPlaymodeBackwards(),
				PreferenceReader.isPlaymodeSave(), PreferenceReader.isStretchImage(), PreferenceReader.isSupportTranslucent(), PreferenceReader.isHwAcceleration()});
	}

	@Test
	public void shareSendsTheAppLinkThroughAChooser() {
		// Share opens a chooser titled with share_title around a SEND intent carrying the subject
		// and the app link.
		click(pref(a, StringKeys.pref_group_share_key));
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(a.getString(StringKeys.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(a.getString(StringKeys.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(a.getString(StringKeys.app_link), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutDialogAnimatesUntilDismissedAndLogoOpensAppLink() {
		Preference about = pref(a, StringKeys.pref_group_about_key);
		assertTrue(about.getOnPreferenceClickListener().onPreferenceClick(about));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The two posted animation runnables start the logo and text animations.
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertNotNull(d.findViewById(IdRes.logoIcon).getAnimation());
		assertNotNull(d.findViewById(IdRes.aboutText1).getAnimation());
		// After 9 s both runnables are still posted, so they keep rescheduling while the dialog is
		// shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(a.handler.hasCallbacks(a.logoAnimation) && a.handler.hasCallbacks(a.textAnimation));

		// Tapping the logo opens the app link.
		d.findViewById(IdRes.logoIcon).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(a.getString(StringKeys.app_link), view.getDataString());

		// Dismissing the dialog must remove both pending animation runnables.
		d.dismiss();
		idle();
		assertFalse(a.handler.hasCallbacks(a.logoAnimation) || a.handler.hasCallbacks(a.textAnimation));
	}
}
