/*
 * Carries a chosen File and hands it to a FileCallback when invoked through the generic Callback
 * interface; call casts its target, so any other type throws ClassCastException.
 */
package com.dorvero.sexygifbouncer.base;

import java.io.File;

/**
 * Calls {@link FileCallback#onFileChosen(File)}
 *
 */
class FileCallbackDispatcher implements Callback
{
	private final File file;
	
	final FileBrowser owner;
	
	FileCallbackDispatcher(FileBrowser owner, File file)
	{
		this.owner = owner;
		this.file = file;
	}
	
	public void dispatch(FileCallback callback)
	{
		callback.onFileChosen(file);
	}
	
	@Override
	public void call(Object target)
	{
		dispatch((FileCallback) target);
	}
}
