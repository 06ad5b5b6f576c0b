package com.dorvero.sexygifbouncer.base;

import android.content.DialogInterface;

import java.io.File;

class FileListClickListener implements DialogInterface.OnClickListener
{
	final FileBrowser dialog;
	
	FileListClickListener(FileBrowser dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, final int which)
	{
		// which indexes the items array, so it must match the shown list. The dialog parameter is
		// the platform dialog, while this.dialog is the FileBrowser.
		String s = this.dialog.items[which];
		
		// Get the details of the selected item
		File clickedFile = this.dialog.resolveFile(s);
		
		// Determine what type of selection this was
		if (clickedFile.isDirectory())
		{
			// They selected a folder, set the current folder to this
			// folder and scan it.
			this.dialog.setDirectory(clickedFile);
			// Close this chooser
			dialog.cancel();
			// A directory closes this dialog and reopens the browser on it through show. Files go
			// to selectFile.
			dialog.dismiss();
			// Re-open the chooser until they make their final selection
			this.dialog.show();
		}
		else
		{
			this.dialog.selectFile(clickedFile);
		}
	}
}
