/*
 * Opens the screen-saver settings screen with the shadow that runs Android's own showDialog. It
 * checks that both clock boxes start checked, and that unchecking each one is what
 * PreferenceReader then reports. It also checks that the moving-clock box is disabled once the
 * clock is off. reset, idle, pref and change come from SettingsScreenTest.
 */
package com.dorvero.sexygifbouncer;

import static com.dorvero.sexygifbouncer.SettingsScreenTest.*;
import static org.junit.Assert.*;

import android.preference.CheckBoxPreference;

import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.PreferenceReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GridScreenTest.AndroidShowDialog.class) // Android's own showDialog
public class DreamSettingsTest {
	@Test
	public void clockRowsStoreWhatTheDreamReadsAndBuyRowAppearsUnpaid() throws Exception {
		reset();
		ActivityDreamSettings a = Robolectric.buildActivity(ActivityDreamSettings.class).setup().get();
		idle();
		CheckBoxPreference clock = (CheckBoxPreference)pref(a, StringKeys.dream_pref_clock_key);
		CheckBoxPreference move = (CheckBoxPreference)pref(a, StringKeys.dream_pref_clock_move_key);
		assertTrue(clock.isChecked() && move.isChecked() && move.isEnabled());
		// Reading PreferenceReader right after the change proves the row wrote the key the dream
		// reads.
		change(move, false);
		assertFalse(PreferenceReader.isDreamClockMove());
		change(clock, false);
		assertFalse(PreferenceReader.isDreamClock());
		// The moving clock depends on the clock.
		assertFalse(move.isEnabled());

		LwpSettingsTest.buyRowStaysAfterRefusedPurchase(a);
	}
}
