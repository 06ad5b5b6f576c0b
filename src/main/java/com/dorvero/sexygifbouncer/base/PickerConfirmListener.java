/*
 * On the confirm button, reports the browser's current directory itself as the chosen file through
 * notifyFileChosen.
 */
package com.dorvero.sexygifbouncer.base;

import android.content.DialogInterface;

class PickerConfirmListener implements DialogInterface.OnClickListener
{
	final FileBrowser dialog;
	
	PickerConfirmListener(FileBrowser dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		this.dialog.notifyFileChosen(this.dialog.currentDir);
	}
}
