package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class GridClearClickListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;

	GridClearClickListener(ActivityGrid grid) {
		super();
		this.grid = grid;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Cleared first so the empty text reflects the cleared playlist.
		grid.clearPlaylist();
		grid.updateEmptyText();
	}
}
