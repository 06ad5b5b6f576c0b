/*
 * Runs the main screen and the free version's licence and ad logic. onCreate builds a
 * LicenseChecker whose setup reports to a MainLicenseListener, and posts a LicenseRetryTask for
 * 2000 ms later; updateAfterMove records the licence answer and, when valid, turns ads off and
 * removes that pending task. The static fields (handler, ad flags, interstitial, licence, retry
 * task) are shared by every instance and by the static helpers that settings screens call for the
 * buy row, buy dialog and purchase flow. A double back press may show a wait dialog for the
 * interstitial and always posts adLoadCheck on the UI handler.
 */
package com.dorvero.sexygifbouncer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.ads.AdView;
import com.dorvero.sexygifbouncer.ads.InterstitialAd;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.licensing.util.LicenseCallback;
import com.dorvero.sexygifbouncer.licensing.util.LicenseChecker;
import com.dorvero.sexygifbouncer.licensing.util.LicenseListener;
import com.dorvero.sexygifbouncer.licensing.util.LicenseResult;

/**
 * The launcher: the main screen plus the licence check, the buy option and the ad slots of the free
 * version.
 */
public class ActivityMain extends GifBouncerActivity
{
	/**
	 * Replaced by each onCreate; stays null until the first one, which is why updateAfterMove
	 * checks it before removing the retry task.
	 */
	static Handler uiHandler = null;
	static boolean adsEnabled = false;
	static InterstitialAd interstitialAd = null;

	// Set only by a valid purchase.
	private static boolean licensed = false;
	/**
	 * Static so the static updateAfterMove can remove it from the handler it was posted to.
	 */
	private static Runnable retryTask = null;

	LicenseChecker licenseChecker = null;
	boolean adShown = false;
	ProgressDialog adProgressDialog = null;
	long adLoadStartTime = 0;
	Runnable adLoadCheck = new MainExitTask(this);
	private long lastBackTime = 0;

	// Records the licence state; a valid licence turns the ads off.
	static void updateAfterMove(boolean valid)
	{
		licensed = valid;

		// A false answer only records the state; ads and the interstitial are left as they are.
		if (valid)
		{
			adsEnabled = false;
			interstitialAd = null;

			if (uiHandler != null)
			{
				uiHandler.removeCallbacks(retryTask);
			}
		}
	}

	static boolean isLicenseValid(LicenseChecker checker, LicenseResult license)
	{
		// A null checker or result gives false without calling verify.
		return (checker != null) && (license != null) && checker.verify(license);
	}

	static void prepareInterstitial(Activity activity)
	{
		interstitialAd = InterstitialAd.load(activity);
	}

	static boolean addBannerAd(Activity activity)
	{
		ViewGroup adSlot = (ViewGroup) activity.findViewById(IdRes.adView);

		// Adds a banner only when the slot is empty, so repeated calls never stack views; the slot
		// must exist in the activity's current layout, and the result is always true.
		if (adSlot.getChildCount() == 0)
		{
			adSlot.addView(new AdView(activity));
		}

		return true;
	}

	static void checkLicense(Activity activity, LicenseChecker checker, LicenseCallback callback)
	{
		try
		{
			// Request code 1 is the file picker.
			checker.launchPurchaseFlow(activity, "license", 10001, callback);
		}
		catch (Exception e)
		{
			// Any exception from starting the purchase flow ends in this long toast; nothing is
			// rethrown.
			Toast.makeText(activity, StringKeys.error_license_check_failed, Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("deprecation")
	static void addBuyPreference(PreferenceActivity activity)
	{
		// The "buy" key keeps a second call from adding a duplicate row.
		if (activity.findPreference("buy") == null)
		{
			Preference preference = new Preference(activity);
			preference.setKey("buy");
			preference.setTitle(StringKeys.lwp01_pref_playstore_title);
			preference.setSummary(StringKeys.lwp01_pref_playstore_summary);
			preference.setOnPreferenceClickListener(new SettingsPreferenceClickListener(activity));
			activity.getPreferenceScreen().addPreference(preference);
		}
	}

	@SuppressWarnings("deprecation")
	static void showLicenseDialog(PreferenceActivity activity)
	{
		activity.showDialog(666);
	}

	static LicenseChecker createLicenseChecker(Activity activity, LicenseListener listener)
	{
		LicenseChecker checker = new LicenseChecker(activity, activity.getString(StringKeys.license_public_key));
		// Setup starts at once; its result goes to a listener holding both the checker and the
		// caller's listener.
		checker.startSetup(new LicenseResultListener(checker, listener));

		return checker;
	}

	static LicenseCallback createLicenseCallback(LicenseChecker checker)
	{
		return new LicenseMessageListener(checker);
	}

	static Dialog createBuyDialog(Activity activity, LicenseChecker checker, LicenseCallback callback)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		applyDialogTheme(builder);
		builder.setTitle(StringKeys.lwp01_pref_playstore_title)
		       .setMessage(StringKeys.lwp01_pref_playstore_summary)
		       .setPositiveButton(android.R.string.ok, new PurchaseDialogClickListener(activity, checker, callback))
		       .setNegativeButton(android.R.string.cancel, null);

		return builder.create();
	}

	static void destroyLicenseChecker(LicenseChecker checker)
	{
		// Null check lets onDestroy call this even when no checker was created.
		if (checker != null)
		{
			checker.dispose();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		uiHandler = new Handler();
		licenseChecker = createLicenseChecker(this, new MainLicenseListener(this, this));

		// Sets up the free version's ad slot unless a valid licence answers first.
		retryTask = new LicenseRetryTask(this);
		// Posted 2000 ms later, so a licence answer within that time can remove it through
		// updateAfterMove.
		uiHandler.postDelayed(retryTask, 2000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean result = super.onCreateOptionsMenu(menu);

		// Read each time the menu is built: item id 6 is added only while unlicensed.
		if (!licensed)
		{
			menu.add(Menu.NONE, 6, Menu.NONE, StringKeys.lwp01_pref_playstore_title).setIcon(android.R.drawable.ic_menu_info_details);
		}

		return result;
	}

	@Override
	public void onBackPressed()
	{
		long now = AppUtils.elapsedRealtime();

		// Example: a press at 5000 ms toasts and records 5000; a press at 6500 (1500 later) takes
		// the exit path; a press at 7600 (2600 later) toasts again and records 7600.
		if ((lastBackTime == 0) || (now - lastBackTime > 2000))
		{
			lastBackTime = now;
			Toast.makeText(this, StringKeys.toastPressAgainToExit, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Wait for the interstitial while it loads; cancelling the wait exits at once.
			if (adsEnabled && !licensed && (interstitialAd != null) && resumed)
			{
				// Fresh state for this wait: adShown cleared and the start time set to this press.
				adShown = false;
				adLoadStartTime = now;
				adProgressDialog = new ProgressDialog(this);
				adProgressDialog.setTitle(StringKeys.dialog_wait_title);
				adProgressDialog.setMessage(getString(StringKeys.dialog_wait_text));
				adProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new CancelDialogClickListener());
				adProgressDialog.setOnCancelListener(new MainDialogCancelListener(this));
				adProgressDialog.show();
			}

			// Posted whether or not the wait dialog was shown, so every second press goes through
			// adLoadCheck.
			uiHandler.post(adLoadCheck);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The checker takes its purchase result first.
		if ((licenseChecker == null) || !licenseChecker.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The checker is released and the field nulled before the handler is cleared; removing all
		// callbacks also drops a pending retry task or adLoadCheck.
		destroyLicenseChecker(licenseChecker);
		licenseChecker = null;
		dismissQuietly(adProgressDialog);
		uiHandler.removeCallbacksAndMessages(null);
	}
}
