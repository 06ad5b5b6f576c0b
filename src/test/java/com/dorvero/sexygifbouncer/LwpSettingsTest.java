/*
 * Drives the live-wallpaper settings screen under Robolectric and checks that each row stores the
 * value the wallpaper later reads through ConfigStore or PreferenceReader, and shows the matching
 * summary. It reuses SettingsScreenTest's static helpers. Rows are changed through their own
 * change listeners, as a user's choice would be, and dialogs are read back as the latest
 * AlertDialog and answered through their buttons. setUp must call reset before building the
 * activity, because ConfigStore and PreferenceReader keep their context and cached config in
 * static fields that outlive a test.
 */
package com.dorvero.sexygifbouncer;

import static com.dorvero.sexygifbouncer.SettingsScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.PrefArrayRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.PreferenceReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GridScreenTest.AndroidShowDialog.class) // Android's own showDialog
public class LwpSettingsTest {
	/**
	 * The screen under test, built anew by setUp for each test.
	 */
	ActivityLwpSettings a;

	@Before
	public void setUp() throws Exception {
		// Clear the static config first, so that the new activity reads fresh preferences and not
		// a cache left by an earlier test.
		reset();
		a = Robolectric.buildActivity(ActivityLwpSettings.class).setup().get();
		// Runs whatever the screen posted to the main looper during setup before any assertion
		// looks at it.
		idle();
	}

	@Test
	public void filterLevelSensorModeAndSensitivityStoreAndShowSummaries() {
		// The stored "-1" reads back as level 0. The summary is the entry's label with the
		// hardware-acceleration-unavailable text appended.
		change(pref(a, StringKeys.lwp01_pref_image_filter_level_key), "-1");
		assertEquals(0, PreferenceReader.getLwpImageFilterLevel());
		assertEquals(entry(a, PrefArrayRes.pref_image_filter_level_entries, PrefArrayRes.pref_image_filter_level_values, "-1")
				+ a.getString(StringKeys.pref_hw_accel_unavailable_summary), pref(a, StringKeys.lwp01_pref_image_filter_level_key).getSummary());

		Preference sens = pref(a, StringKeys.lwp01_pref_dummy_sensitivity_key);
		// Sensor mode -1 disables the sensitivity row, and mode 0 enables it again.
		change(pref(a, StringKeys.lwp01_pref_dummy_sensor_mode_key), "-1");
		assertEquals(-1, ConfigStore.getLwpSensorMode());
		assertFalse(sens.isEnabled());
		assertEquals(entry(a, PrefArrayRes.pref_sensor_mode_entries, PrefArrayRes.pref_sensor_mode_values, "-1"), pref(a, StringKeys.lwp01_pref_dummy_sensor_mode_key).getSummary());
		change(pref(a, StringKeys.lwp01_pref_dummy_sensor_mode_key), "0");
		assertTrue(sens.isEnabled());

		// The dialog's seek bar starts at 3. Progress 1 shows the label for sensitivity -2, which
		// is progress minus 3 (1 - 3 = -2). OK stores that value and sets it as the row's summary.
		click(sens);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar bar = d.findViewById(IdRes.seekBar);
		assertEquals(3, bar.getProgress());
		bar.setProgress(1);
		String minus2 = entry(a, PrefArrayRes.pref_sensitivity_entries, PrefArrayRes.pref_sensitivity_values, "-2");
		assertEquals(minus2, ((TextView)d.findViewById(IdRes.status)).getText().toString());
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(-2, ConfigStore.getLwpSensitivity());
		assertEquals(minus2, sens.getSummary());
	}

	@Test
	public void otherRowsStoreWhatTheWallpaperReadsAndBuyRowAppearsUnpaid() {
		// keys and defaults are parallel arrays. Each box must start at its default and is then
		// flipped, so the reader must report the opposite of every default.
		int[] keys = {StringKeys.lwp01_pref_opengl_key, StringKeys.lwp01_pref_touch_key, StringKeys.lwp01_pref_linked_key,
				StringKeys.lwp01_pref_stretch_image_key, StringKeys.lwp01_pref_support_translucent_key};
		boolean[] defaults = {true, false, false, true, true};
		for (int i = 0; i < keys.length; i++) {
			CheckBoxPreference box = (CheckBoxPreference)pref(a, keys[i]);
			assertEquals(defaults[i], box.isChecked());
			change(box, !defaults[i]);
		}
		assertArrayEquals(new boolean[] {false, true, true, false, false}, new boolean[] {PreferenceReader.isLwpOpengl(), PreferenceReader.isLwpTouch(),
				PreferenceReader.isLwpLinked(), PreferenceReader.isLwpStretchImage(), PreferenceReader.isLwpSupportTranslucent()});
		// With the framerate row at its default, adjustFramerate(16) returns 16. After the row is
		// set to "-1", the same call returns 32.
		assertEquals(16, PreferenceReader.adjustFramerate(16));
		change(pref(a, StringKeys.lwp01_pref_framerate_key), "-1");
		assertEquals(32, PreferenceReader.adjustFramerate(16));

		buyRowStaysAfterRefusedPurchase(a);
	}

	/** Unpaid, the buy row is added; its click shows dialog 666, whose OK the billing stand-in refuses. */
	static void buyRowStaysAfterRefusedPurchase(android.preference.PreferenceActivity a) {
		// The buy row is looked up by the literal key "buy", not through a string resource.
		click(a.findPreference("buy"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(StringKeys.lwp01_pref_playstore_summary), shadowOf(d).getMessage());
		button(DialogInterface.BUTTON_POSITIVE);
		// After the refused purchase the row is still present.
		assertNotNull(a.findPreference("buy"));
	}
}
