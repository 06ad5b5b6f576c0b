/*
 * Dialog button handler that only cancels its dialog; onClick does not use the grid it holds.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;

class GridAlertCancelListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;
	
	GridAlertCancelListener(ActivityGrid _grid) {
		grid = _grid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();				
	}
}
