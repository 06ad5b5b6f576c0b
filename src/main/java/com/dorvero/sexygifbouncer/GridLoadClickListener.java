package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

import com.dorvero.app.res.StringKeys;

class GridLoadClickListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;
	
	GridLoadClickListener(ActivityGrid _grid) {
		grid = _grid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The playlist load error is shown only when loading chosenPlaylistFile fails.
		if (!grid.loadPlaylistFile(grid.chosenPlaylistFile)) {
			grid.showError(StringKeys.error_playlist_load);				
		}
	}
}
