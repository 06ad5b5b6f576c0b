/*
 * Rebuilds the grid items off the UI thread, then hands view setup to GridSetupTask on the UI
 * thread.
 */
package com.dorvero.sexygifbouncer;

class GridLoaderThread extends Thread {
	final ActivityGrid grid;

	GridLoaderThread(ActivityGrid grid) {
		super();
		this.grid = grid;
	}

	@Override
	public void run() {
		grid.rebuildGridItems();
		grid.runOnUiThread(new GridSetupTask(this));
	}
}
