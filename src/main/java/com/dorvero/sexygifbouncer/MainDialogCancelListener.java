/*
 * Cancelling the dialog sets adShown to true on the ActivityMain it was built with.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class MainDialogCancelListener implements DialogInterface.OnCancelListener
{
	final ActivityMain main;

	MainDialogCancelListener(final ActivityMain main_)
	{
		main = main_;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		main.adShown = true;
	}
}
