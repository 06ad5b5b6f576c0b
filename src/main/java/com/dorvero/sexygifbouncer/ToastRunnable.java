/*
 * Shows a short or long toast of a string resource using the grid's application context, ignoring
 * any exception from building or showing it.
 */
package com.dorvero.sexygifbouncer;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final ActivityGrid grid;
	private final int messageRes;
	private final boolean isShort;

	ToastRunnable(ActivityGrid grid, int messageRes, boolean isShort) {
		super();
		this.grid = grid;
		this.messageRes = messageRes;
		this.isShort = isShort;
	}

	public void run() {
		try {
			Toast.makeText(grid.getApplicationContext(), messageRes, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}
}
