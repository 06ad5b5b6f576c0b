/*
 * Enables the save dialog's positive button only while the typed text is a valid file name.
 */
package com.dorvero.sexygifbouncer;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import com.dorvero.sexygifbouncer.base.AppUtils;

class DialogTextWatcher implements TextWatcher {
	final ActivityGrid grid;

	DialogTextWatcher(ActivityGrid grid) {
		super();
		this.grid = grid;
	}		
	
	@Override
	public void afterTextChanged(Editable editable) {
		if (ActivityGrid.saveDialog != null) {
			String text = null;
			
			if (editable != null) {
				text = editable.toString();
			}
			
			// A null editable leaves text null and enables the button, any non-null text failing
			// isValidFileName disables it, and nothing happens while there is no save dialog.
			if (text != null && !AppUtils.isValidFileName(text)) {
				ActivityGrid.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			} else {
				ActivityGrid.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
