/*
 * Button listener that cancels its dialog, whichever button was pressed.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
};
