/*
 * Single-method listener that is handed the File that was selected.
 */
package com.dorvero.sexygifbouncer.base;

import java.io.File;

public interface FileHandler {
    public void onFileSelected(File folder);
}
