/*
 * Dialog button listener with an empty onClick, so a click has no effect beyond the dialog's own
 * handling.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;

	NoopClickListener(ActivityGrid grid) {
		super();
		this.grid = grid;
	}

	public void onClick(DialogInterface dialog, int which) {	
	}
}
