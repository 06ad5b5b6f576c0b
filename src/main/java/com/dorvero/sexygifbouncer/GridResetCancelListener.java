/*
 * Cancels the dialog when its button is clicked, taking no other action.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class GridResetCancelListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;

	GridResetCancelListener(ActivityGrid grid) {
		super();
		this.grid = grid;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
