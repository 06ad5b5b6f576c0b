package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class GridResetClickListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;
	
	GridResetClickListener(ActivityGrid _grid) {
		grid = _grid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reset comes first, so the refresh redraws the cleared grid.
		grid.resetGrid();
		grid.refreshGrid(); 
	}
}
