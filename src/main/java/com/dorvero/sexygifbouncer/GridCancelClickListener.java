/*
 * Dialog button handler that only cancels its dialog; onClick does not use the grid it holds.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class GridCancelClickListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;
	
	GridCancelClickListener(ActivityGrid _grid) {
		grid = _grid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();				
	}
}
