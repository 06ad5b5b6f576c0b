package com.dorvero.sexygifbouncer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.dorvero.app.res.IdRes;
import com.dorvero.sexygifbouncer.base.AppUtils;

/**
 * Positive button of the playlist filename prompt. Whatever was typed replaces the shared static
 * playlistFilename before it is sanitized and saved.
 */
class GridFilenameClickListener implements DialogInterface.OnClickListener {
	final ActivityGrid grid;
	
	GridFilenameClickListener(ActivityGrid _grid) {
		grid = _grid;
	}

	@Override
	public void onClick(DialogInterface dlg, int whichButton) {				
		if (null != dlg) {
			EditText editFilename = (EditText)((Dialog)dlg).findViewById(IdRes.filename);
			if (null != editFilename) {
				Editable filenameEditable = editFilename.getText();
				if (null != filenameEditable) {
					ActivityGrid.playlistFilename = filenameEditable.toString();
				}					
			}
		}
	
		// Sanitizing runs even when no text was read, so a name kept from an earlier prompt is
		// cleaned too. An empty result saves nothing.
		ActivityGrid.playlistFilename = AppUtils.sanitizeFileName(ActivityGrid.playlistFilename);		
				
		if (AppUtils.isNotEmpty(ActivityGrid.playlistFilename)) {
			// Ask before replacing an existing file
			if (grid.playlistFileExists(ActivityGrid.playlistFilename)) {
				grid.showDialog(4);
			} else {
				grid.savePlaylist();
			}
		}
	}
}
