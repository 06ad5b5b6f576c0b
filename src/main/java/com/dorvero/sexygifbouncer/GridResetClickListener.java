package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class GridResetClickListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;
	
	GridResetClickListener(ActivityGrid _grid) {
		grid = _grid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reset to the built-in GIFs comes first, so the refresh redraws the reset grid.
		grid.reloadPlaylist();
		grid.refreshGrid(); 
	}
}
