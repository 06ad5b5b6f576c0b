/*
 * Holds the lock file's stream and its lock, released together.
 */
package com.dorvero.sexygifbouncer.base;

import java.io.FileOutputStream;
import java.nio.channels.FileLock;

class LockHandle {
  FileOutputStream stream = null;
  FileLock lock = null;
}
