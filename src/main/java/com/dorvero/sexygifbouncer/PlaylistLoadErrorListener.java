package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

import com.dorvero.app.res.StringKeys;

class PlaylistLoadErrorListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;
	
	PlaylistLoadErrorListener(ActivityGrid _grid) {
		grid = _grid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The playlist load error is shown only when loading the chosen playlistFolder file fails.
		if (!grid.loadPlaylistFile(grid.playlistFolder)) {
			grid.showError(StringKeys.error_playlist_load);				
		}
	}
}
