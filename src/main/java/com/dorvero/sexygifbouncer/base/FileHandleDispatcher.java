/*
 * Carries a selected File and hands it to a FileHandler when invoked through the generic Callback
 * interface; call casts its target, so any other type throws ClassCastException.
 */
package com.dorvero.sexygifbouncer.base;

import java.io.File;

/**
 * Calls {@link FileHandler#onFileSelected(File)}
 *
 */
class FileHandleDispatcher implements Callback
{
	private final File file;
	
	final FileBrowser owner;
	
	FileHandleDispatcher(FileBrowser owner, File file)
	{
		this.owner = owner;
		this.file = file;
	}
	
	public void dispatch(FileHandler handler)
	{
		handler.onFileSelected(file);
	}
	
	@Override
	public void call(Object target)
	{
		dispatch((FileHandler) target);
	}
}
