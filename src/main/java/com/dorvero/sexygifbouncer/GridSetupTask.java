/*
 * Finishes grid loading on the UI thread after GridLoaderThread has rebuilt gridItems. It installs
 * the adapter, column count, listener, delete zone and drag handling on the grid view, then
 * refreshes the empty text. On the first run it shows dialog 9; on later runs it shows dialog 8
 * when checkBuiltInGifsChanged reports a change. Finally it hides the progress bar.
 */
package com.dorvero.sexygifbouncer;

import android.view.View;
import com.dorvero.app.res.IdRes;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import net.pocketmagic.android.ccdyngridview.DeleteZone;
import net.pocketmagic.android.ccdyngridview.a;

class GridSetupTask implements Runnable {
	final GridLoaderThread thread;

	GridSetupTask(GridLoaderThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		// Any failure in view setup is swallowed, so the empty text, dialogs and progress bar
		// still update.
		try {
			thread.grid.gridView.setAdapter(new net.pocketmagic.android.ccdyngridview.h(thread.grid.activity, thread.grid.gridItems));
			thread.grid.gridView.setNumColumns(thread.grid.columnCount);
			thread.grid.gridView.setSelection(2);
			thread.grid.gridView.setDynGridViewListener(thread.grid.activity);
			
			DeleteZone deleteZone = (DeleteZone) thread.grid.findViewById(IdRes.deleteZone);
			thread.grid.gridView.setDeleteView(deleteZone);
			
			a dragController = new a(thread.grid.activity);
			thread.grid.gridView.setDragController(dragController);
			thread.grid.gridView.setSwipeEnabled(false);
		} catch (Exception e) {
		}
		
		thread.grid.updateEmptyText();

		if (!ConfigStore.isInfoDialogPlaylist()) {
			thread.grid.showDialog(9);
			// The flag is set right after dialog 9 is shown, so that dialog appears once and the
			// built-in check runs only on later loads.
			ConfigStore.setInfoDialogPlaylist();
		} else {
			if (thread.grid.checkBuiltInGifsChanged()) {
				thread.grid.showDialog(8);
			}
		}
		
		if (thread.grid.progressBar != null) {
			thread.grid.progressBar.setVisibility(View.GONE);
		}
	}
}
