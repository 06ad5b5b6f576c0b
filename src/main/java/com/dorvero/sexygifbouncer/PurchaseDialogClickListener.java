/*
 * Starts a license check through ActivityMain.checkLicense with the stored activity, checker and
 * callback. It does this whichever dialog button was pressed, since the button id is ignored.
 */
package com.dorvero.sexygifbouncer;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorvero.sexygifbouncer.licensing.util.LicenseCallback;
import com.dorvero.sexygifbouncer.licensing.util.LicenseChecker;

class PurchaseDialogClickListener implements DialogInterface.OnClickListener
{
	private final Activity activity;
	private final LicenseChecker checker;
	private final LicenseCallback callback;

	PurchaseDialogClickListener(final Activity activity_, final LicenseChecker checker_, final LicenseCallback callback_)
	{
		activity = activity_;
		checker = checker_;
		callback = callback_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ActivityMain.checkLicense(activity, checker, callback);
	}
};
