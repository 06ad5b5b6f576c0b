/*
 * Dialog button handler that saves the grid's playlist at once, with no check of its own for an
 * existing file.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class GridOverwriteClickListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;
	
	GridOverwriteClickListener(ActivityGrid _grid) {
		grid = _grid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		grid.savePlaylist();				
	}
}
