package com.dorvero.sexygifbouncer.base;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only readable entries. In directory-selection mode only directories pass; otherwise
 * names ending in extension, plus any directory.
 */
class ExtensionFilter implements FilenameFilter {
    final FileBrowser settings;
    
	ExtensionFilter(final FileBrowser settings) {
        this.settings = settings;
	}
	
    @Override
	public boolean accept(File dir, String filename){
		File sel = new File(dir, filename);
		if (!sel.canRead()) {
			return (false);
		}

		if (settings.selectDirEnabled) {
			return (sel.isDirectory());
		}

		boolean endsWith = true;

		if (settings.extension != null) {
			endsWith = filename.endsWith(settings.extension);
		}

		return (endsWith || sel.isDirectory());
	}
}
