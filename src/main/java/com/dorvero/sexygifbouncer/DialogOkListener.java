package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;

	DialogOkListener(ActivityGrid grid) {
		super();
		this.grid = grid;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Reset first so the empty text reflects the cleared playlist.
		grid.resetPlaylist();
		grid.updateEmptyText();
	}
}
