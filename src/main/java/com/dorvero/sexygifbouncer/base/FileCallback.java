/*
 * Single-method callback that receives the File that was chosen.
 */
package com.dorvero.sexygifbouncer.base;

import java.io.File;

public interface FileCallback {
	void onFileChosen(File file);
}
