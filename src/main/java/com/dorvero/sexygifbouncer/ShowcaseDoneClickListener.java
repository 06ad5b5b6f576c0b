/*
 * Done button handler for the showcase dialog. It records in ConfigStore that the showcase was
 * seen, which LoadThread checks, and then dismisses the dialog.
 */
package com.dorvero.sexygifbouncer;

import android.app.Dialog;
import android.view.View;

import com.dorvero.sexygifbouncer.base.ConfigStore;

class ShowcaseDoneClickListener implements View.OnClickListener
{
	final GifBouncerActivity activity;
	private final Dialog dialog;

	ShowcaseDoneClickListener(final GifBouncerActivity activity_, final Dialog dialog_)
	{
		activity = activity_;
		dialog = dialog_;
	}

	@Override
	public void onClick(View view)
	{
		ConfigStore.setShowcase();
		dialog.dismiss();
	}
};
