/*
 * Shows the app's settings screen and keeps its summaries and dummy rows in step with the values
 * in ConfigStore and PreferenceReader. onCreate initialises ConfigStore, loads the preference
 * layout, fills summaries and row values, then wires listener objects that call back into the
 * package-private methods here. Three dialogs are keyed by id: 0 for sensitivity, 1 for resetting
 * the background colour, 2 for about; onCreateDialog builds each once and onPrepareDialog
 * refreshes it on every show. The sensitivity dialog is kept in a field so the seek bar can be
 * read on OK, and the about dialog starts two repeating animations on the shared handler that
 * cancelAnimations removes.
 */
package com.dorvero.sexygifbouncer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvero.app.res.ColorRes;
import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.LayoutRes;
import com.dorvero.app.res.PrefArrayRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.PlaylistManager;
import com.dorvero.sexygifbouncer.base.PreferenceReader;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

/**
 * The app's own settings. The sensitivity parts mirror LwpSettingsActivity with the pref_* keys;
 * the dummy rows show and store their values through ConfigStore.
 */
public class ActivitySettings extends PreferenceActivity {
	Context context;
	/**
	 * Created in onCreate; the about animations run on it.
	 */
	Handler handler;
	/**
	 * Replaced each time the about dialog is prepared; cancelAnimations removes only the current
	 * ones.
	 */
	Runnable logoAnimation;
	Runnable textAnimation;
	
	/**
	 * Null until dialog 0 is first created, so the sensitivity status and apply methods do nothing
	 * before then.
	 */
	private Dialog sensitivityDialog = null;
	
	final void showSensitivityDialog() {
		// Ids 0, 1 and 2 match the cases in onCreateDialog and onPrepareDialog.
		showDialog(0);
	}
	
	final void showDefaultColorDialog() {
		showDialog(1);
	}
	
	final void showAboutDialog() {
		showDialog(2);
	}
	
	final void shareApp() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, getString(StringKeys.share_subject));
		i.putExtra(Intent.EXTRA_TEXT, getString(StringKeys.app_link));
		try {
			// Any failure to start the chooser is swallowed, so nothing is shown.
			startActivity(Intent.createChooser(i, getString(StringKeys.share_title)));
		} catch (Exception e) {
		}
	}
	
	/**
	 * The about logo opens the app's link, the way the main screen opens buy_link.
	 */
	final void dialogAboutLogoClick(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The link is read as text and cast to String before parsing.
		i.setData(AppUtils.parseUri((String)(getResources().getText(StringKeys.app_link))));
		try {
			startActivity(i);
		} catch (Exception e) {
		}
	}
	
	final void cancelAnimations() {
		// Removes only pending posts of the current runnables.
		handler.removeCallbacks(logoAnimation);
		handler.removeCallbacks(textAnimation);
	}
	
	/**
	 * Called with a message id (toast_restart_app) after force OpenGL changed: it shows that
	 * message and stores nothing.
	 */
	final void showLongToast(int msgId) {
		AppUtils.showToast(this, msgId, false);
	}
	
	final void updateSensitivityStatus(int sensitivity) {
		if (null != sensitivityDialog) {
			TextView status = (TextView)sensitivityDialog.findViewById(IdRes.status);
			if (null != status) {
				// The stored sensitivity is matched against the values array and its entry text
				// shown.
				status.setText(AppUtils.lookupStringArrayValue(this, sensitivity, PrefArrayRes.pref_sensitivity_entries, PrefArrayRes.pref_sensitivity_values));
			}
		}
	}
	
	final void setSensitivityEnabled(int sensorMode) {
		// Example: sensor mode -1 disables and makes the sensitivity row unselectable; 0 or above
		// enables it.
		boolean adaptive = (sensorMode >= 0);
		
		Preference pref = findPreference(getString(StringKeys.pref_dummy_sensitivity_key));
		if (null != pref) {
			pref.setEnabled(adaptive);
			pref.setSelectable(adaptive);
		}
	}
	
	final void applySensitivity() {
		if (null != sensitivityDialog) {
			// Example: seek bar progress 5 stores sensitivity 2.
			SeekBar seekBar = (SeekBar)sensitivityDialog.findViewById(IdRes.seekBar);
			if (null != seekBar) {
				// Seek bar 0..6 stores sensitivity -3..3.
				ConfigStore.setSensitivity(seekBar.getProgress() - 3);
			}
			// The summary re-reads ConfigStore, so it shows what was stored, not the seek bar.
			setSensitivitySummary(ConfigStore.getSensitivity());
		}
	}
	
	final void resetBgColor() {
		ColorPickerPreference pref = (ColorPickerPreference)findPreference(getString(StringKeys.pref_bg_color_key));
		if (null != pref) {
			// Persists the int, refreshes the row and calls its change listener.
			pref.onColorChanged(getResources().getColor(ColorRes.main_bg_color));
		}
	}
	
	/**
	 * Shared by the summary setters: a row missing from the screen is skipped, and the suffix is
	 * appended to the looked-up entry text.
	 */
	private void setSummary(int keyId, int value, int entriesId, int valuesId, String suffix) {
		Preference pref = findPreference(getString(keyId));
		if (null != pref) {
			pref.setSummary(AppUtils.lookupStringArrayValue(this, value, entriesId, valuesId) + suffix);
		}
	}
	
	final void setSensitivitySummary(int sensitivity) {
		setSummary(StringKeys.pref_dummy_sensitivity_key, sensitivity, PrefArrayRes.pref_sensitivity_entries, PrefArrayRes.pref_sensitivity_values, "");
	}
	
	final void updateBgPatternSummary(int pattern) {
		setSummary(StringKeys.pref_bg_pattern_key, pattern, PrefArrayRes.pref_bg_pattern_entries, PrefArrayRes.pref_bg_pattern_values, "");
	}
	
	final void updateSensorModeSummary(int sensorMode) {
		setSummary(StringKeys.pref_dummy_sensor_mode_key, sensorMode, PrefArrayRes.pref_sensor_mode_entries, PrefArrayRes.pref_sensor_mode_values, "");
	}
	
	/**
	 * Summary only: the list row stores the level itself. Without RenderScript the summary notes
	 * that hardware acceleration is unavailable.
	 */
	final void updateImageFilterLevelSummary(int level) {
		// The suffix is empty when PlaylistManager has a RenderScript instance.
		setSummary(StringKeys.pref_image_filter_level_key, level, PrefArrayRes.pref_image_filter_level_entries, PrefArrayRes.pref_image_filter_level_values,
				(null != PlaylistManager.getRenderScript()) ? "" : getString(StringKeys.pref_hw_accel_unavailable_summary));
	}
	
	/**
	 * Both listeners are set each time; a null argument clears that listener.
	 */
	private void setListener(int keyId, Preference.OnPreferenceChangeListener change, Preference.OnPreferenceClickListener click) {
		Preference pref = findPreference(getString(keyId));
		if (null != pref) {
			pref.setOnPreferenceChangeListener(change);
			pref.setOnPreferenceClickListener(click);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ConfigStore (and with it PreferenceReader) must be initialized before the summaries read from it.
		ConfigStore.init(this);
		context = this;
		handler = new Handler();
		
		// The layout must be loaded before any findPreference call below.
		addPreferencesFromResource(LayoutRes.activity_settings);
		
		setSensitivitySummary(ConfigStore.getSensitivity());
		// The stored level is lowered by one before lookup, e.g. a stored 2 looks up value 1.
		updateImageFilterLevelSummary(PreferenceReader.getImageFilterLevel() - 1);
		updateSensorModeSummary(ConfigStore.getSensorMode());
		updateBgPatternSummary(PreferenceReader.getBgPattern());
		// Dereferenced directly, so the colour row must exist; its summary is built from the
		// stored background colour.
		findPreference(getString(StringKeys.pref_bg_color_key)).setSummary(ColorPickerPreference.b(PreferenceReader.getBgColor()));
		// Uses the same stored sensor mode as the summary above.
		setSensitivityEnabled(ConfigStore.getSensorMode());
		
		// The dummy rows show what ConfigStore holds.
		((ListPreference)findPreference(getString(StringKeys.pref_dummy_sensor_mode_key))).setValue(String.valueOf(ConfigStore.getSensorMode()));
		((CheckBoxPreference)findPreference(getString(StringKeys.pref_dummy_force_opengl_key))).setChecked(ConfigStore.isForceOpengl());
		((CheckBoxPreference)findPreference(getString(StringKeys.pref_dummy_playlist_shuffle_key))).setChecked(ConfigStore.isPlaylistShuffle());
		
		// One change listener serves four rows, and one reset click listener serves both the
		// default colour row and the sensitivity row.
		SettingsPreferenceChangeListener settingsListener = new SettingsPreferenceChangeListener(this);
		ColorResetPreferenceClickListener resetListener = new ColorResetPreferenceClickListener(this);
		setListener(StringKeys.pref_bg_color_key, new ColorPreferenceChangeListener(this), null);
		setListener(StringKeys.pref_dummy_default_color_key, null, resetListener);
		setListener(StringKeys.pref_bg_pattern_key, new BgPatternChangeListener(this), null);
		setListener(StringKeys.pref_image_filter_level_key, settingsListener, null);
		setListener(StringKeys.pref_dummy_sensor_mode_key, settingsListener, null);
		setListener(StringKeys.pref_dummy_force_opengl_key, settingsListener, null);
		setListener(StringKeys.pref_dummy_playlist_shuffle_key, settingsListener, null);
		setListener(StringKeys.pref_dummy_sensitivity_key, null, resetListener);
		setListener(StringKeys.pref_group_share_key, null, new SharePreferenceClickListener(this));
		setListener(StringKeys.pref_group_about_key, null, new AboutPreferenceClickListener(this));
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Created for every id, though only cases 0 and 1 use it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog dialog = null;
		
		switch (id) {
			case 0: {
				builder.setTitle(StringKeys.pref_sensitivity_title);
				builder.setMessage(StringKeys.pref_sensitivity_dialog_message);
				builder.setPositiveButton(android.R.string.ok, new SensitivityApplyClickListener(this));
				builder.setNegativeButton(android.R.string.cancel, new SettingsDialogCancelListener(this));
				builder.setView(getLayoutInflater().inflate(LayoutRes.dialog_sensitivity, null));
				
				dialog = builder.create();
				// Kept so applySensitivity and updateSensitivityStatus read this same dialog's
				// views.
				sensitivityDialog = dialog;
			}
			break;
			
			case 1: {
				builder.setTitle(StringKeys.dialog_default_color_title);
				builder.setMessage(StringKeys.dialog_default_color_text);
				builder.setPositiveButton(android.R.string.ok, new BgColorResetClickListener(this));
				builder.setNegativeButton(android.R.string.cancel, new SettingsDialogCancelListener(this));
				
				dialog = builder.create();
			}
			break;
			
			case 2: {
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(LayoutRes.dialog_about);
				// The logo view must exist in the about layout.
				dialog.findViewById(IdRes.logoIcon).setOnClickListener(new AboutLogoClickListener(this));
				// Every dismissal stops the animations.
				dialog.setOnDismissListener(new DialogDismissListener(this));
			}
			break;
			
			default: {
				// Other ids fall back to the PreferenceActivity default.
				dialog = super.onCreateDialog(id);
			}
			break;
		}
		
		return dialog;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
			case 0: {
				// The seek bar always starts from the stored value.
				updateSensitivityStatus(ConfigStore.getSensitivity());
				
				SeekBar seekBar = (SeekBar)dialog.findViewById(IdRes.seekBar);
				if (null != seekBar) {
					// Example: stored sensitivity -1 sets progress 2 on the 0..6 bar.
					seekBar.setMax(6);
					seekBar.setProgress(ConfigStore.getSensitivity() + 3);
					// A new listener is attached on each show.
					seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
				}
			}
			break;
			
			case 2: {
				// The runnables repeat themselves through these fields until cancelAnimations.
				logoAnimation = new AboutLogoAnimationRunnable(this, (ImageView)dialog.findViewById(IdRes.logoIcon), this);
				textAnimation = new AboutTextAnimationRunnable(this, (TextView)dialog.findViewById(IdRes.aboutText1), (TextView)dialog.findViewById(IdRes.aboutText2), this);
				// Posted on every show of the about dialog; the new runnables replace the fields,
				// and its dismiss listener cancels them.
				handler.post(logoAnimation);
				handler.post(textAnimation);
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, so no animation step stays queued on the handler.
		cancelAnimations();
		super.onDestroy();
	}
}
