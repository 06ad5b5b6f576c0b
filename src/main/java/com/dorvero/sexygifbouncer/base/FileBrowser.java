/*
 * Builds a pick-a-file dialog over one directory at a time. The constructor picks a start
 * directory and calls setDirectory, which fills items; createDialog then shows those items and
 * routes clicks through FileListClickListener. resolveFile turns a clicked name into a File, and
 * selectFile and notifyFileChosen hand a File to two separate listener lists.
 */
package com.dorvero.sexygifbouncer.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;

import com.dorvero.app.res.StringKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for picking a file from a directory listing.
 */
public class FileBrowser {

    private final Activity activity;
    
    File currentDir;
    String[] items;

    /**
     * Receivers of selectFile, kept apart from fileCallbacks, which notifyFileChosen fires.
     */
    private ListenerList fileHandlers = new ListenerList();
    
    private ListenerList fileCallbacks = new ListenerList();

	String extension;
	boolean selectDirEnabled;

    
    public FileBrowser(Activity activity, File initialDir, String extension)
    {
    	this.activity = activity;

    	this.extension = extension;
        
    	File dir = initialDir;

    	// A start directory that does not exist falls back to external storage, so listing begins
    	// from a real path.
    	if (!dir.exists()) {
    		dir = Environment.getExternalStorageDirectory();
    	}

		setDirectory(dir);
    }
    

    File resolveFile(String fileChosen)
    {
        File sel = null;

    	// ".." moves up one level; on a filesystem root getParentFile returns null, so callers can
    	// get null here.
    	if (fileChosen.equals(".."))
        {
        	sel = currentDir.getParentFile();
        }
        else
    	{
            sel = new File(currentDir, fileChosen);
    	}
    	
    	return sel;
    }
    
    void selectFile(File fileChosen) {
    	// Delivered at once on the calling (UI) thread to the registered FileHandler.
    	fileHandlers.fire(new FileHandleDispatcher(this, fileChosen));
    }


	final void notifyFileChosen(File fileChosen) {
		fileCallbacks.fire(new FileCallbackDispatcher(this, fileChosen));
	}
    

    final void setDirectory(File dir) {
    	currentDir = dir;

    	List<String> r = new ArrayList<String>();

    	// A missing directory leaves items as an empty array, not null; so does a regular file or
    	// an unreadable directory, which list as null.
    	if (dir.exists()) {
    		String dnames[] = dir.list(new ExtensionFilter(this));

    		// Inserting each name at index 0 reverses the order dir.list returned, e.g. a, b, c
    		// becomes c, b, a.
    		for (String file : dnames != null ? dnames : new String[0]) {
    			// Newest first, without the playlist extension
			    r.add(0, file.replace(".gifbouncer-pl", ""));
    		}

    		if (r.size() > Integer.MAX_VALUE) {
    			r = r.subList(0, Integer.MAX_VALUE);
    		}
    	}

    	items = r.toArray(new String[0]);
    }
    
    public Dialog createDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(StringKeys.dialog_choose_playlist_file_title);
        if (selectDirEnabled) {
            builder.setPositiveButton("Select directory", new PickerConfirmListener(this));
        }

        builder.setItems(items, new FileListClickListener(this));

        // builder.show() already puts the dialog on screen, so the returned Dialog is visible.
        Dialog dialog = builder.show();
        
        return dialog;
    }

    public void addFileHandler(FileHandler handler) {
    	fileHandlers.add(handler);
    }
    
    public void show() {
        createDialog().show();
    }
    
    public int getItemCount() {
    	// -1 marks items that were never filled (null), while an empty directory gives 0.
    	return (null != items) ? items.length : -1;
    }
}
