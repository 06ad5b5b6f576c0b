/*
 * Button handler for a showcase dialog's next step: asks the activity to show the live-wallpaper
 * showcase, then dismisses the dialog it holds.
 */
package com.dorvero.sexygifbouncer;

import android.app.Dialog;
import android.view.View;

class ShowcaseNextClickListener implements View.OnClickListener
{
	final GifBouncerActivity activity;
	private final Dialog dialog;

	ShowcaseNextClickListener(final GifBouncerActivity activity_, final Dialog dialog_)
	{
		activity = activity_;
		dialog = dialog_;
	}

	@Override
	public void onClick(View view)
	{
		// Shows the live-wallpaper showcase before closing the dialog.
		activity.showShowcaseLwp();
		dialog.dismiss();
	}
};
