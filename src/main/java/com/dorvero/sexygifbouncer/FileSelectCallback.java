/*
 * Records the chosen playlist file on the grid and then shows dialog 5, so the file is already set
 * when that dialog appears.
 */
package com.dorvero.sexygifbouncer;

import com.dorvero.sexygifbouncer.base.FileHandler;
import java.io.File;

class FileSelectCallback implements FileHandler {
	final ActivityGrid grid;

	FileSelectCallback(ActivityGrid grid) {
		super();
		this.grid = grid;
	}

	@Override
	public void onFileSelected(File file) {
		grid.chosenPlaylistFile = file;
		grid.showDialog(5);
	}
}
