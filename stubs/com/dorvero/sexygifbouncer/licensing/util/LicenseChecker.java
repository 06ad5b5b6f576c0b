// Stand-in for the store's billing service helper (not available here). Setup succeeds, the
// inventory holds no purchase, every purchase attempt fails, and no LicenseResult is ever made.
// Answers are posted to the main looper, never given inside the call.
package com.dorvero.sexygifbouncer.licensing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker
{
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, String publicKey)
	{
	}

	public void startSetup(final LicenseCheckListener listener)
	{
		handler.post(new Runnable() { public void run() { listener.onCheck(new LicenseStatus(true, false)); } });
	}

	public void check(final LicenseListener listener)
	{
		handler.post(new Runnable() { public void run() { listener.onLicense(new LicenseStatus(true, false), new LicenseBundle()); } });
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final LicenseCallback callback)
	{
		handler.post(new Runnable() { public void run() { callback.onLicenseResult(new LicenseStatus(false, false), null); } });
	}

	// No purchase can be verified without the store.
	public boolean verify(LicenseResult result)
	{
		return false;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void dispose()
	{
		handler.removeCallbacksAndMessages(null);
	}
}
