/*
 * Stores the app's settings as one JSON object in a file named config under the app's files
 * directory, and serves reads from a cache that is kept until the file's modification time
 * changes. Every read and write helper runs under an in-process monitor and also takes an
 * exclusive lock on a companion config.lock file, so other processes using the same files are kept
 * out. Setters hold that file lock for the whole load, update and save cycle. Keys come from
 * string resources, so init must have stored an application context before values are really read
 * or written; until then getters return their defaults.
 */
package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.content.res.Resources;

import com.dorvero.app.res.DefaultRes;
import com.dorvero.app.res.StringKeys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.NonWritableChannelException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigStore {

  /**
   * Set once by init; while null, key lookup, file opening and locking yield null or an empty
   * handle.
   */
  private static Context appContext = null;
  /**
   * Serializes all read and write helpers within this process; the file lock alone cannot, because
   * a second FileChannel.lock on a region already locked from the same JVM throws instead of
   * waiting.
   */
  private static final Object lock = new Object();
  /**
   * Scratch buffers shared by every load; they are only used inside loadConfig, which is only
   * reached while lock is held.
   */
  private static byte[] buffer = new byte[8192];
  private static ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream(0);
  /**
   * Modification time seen by the previous isConfigModified call; 0 until the first check.
   */
  private static long lastModified = 0;
  /**
   * Object last returned by loadConfig and reused while the file is unchanged; setters mutate this
   * same instance before saving it.
   */
  private static JSONObject cachedConfig = null;

  /**
   * Releases the lock before closing its stream, ignoring errors from each, then clears both
   * fields; a null handle or the null fields left by a failed acquireLock are skipped.
   */
  private static void releaseLock(LockHandle lockHandle) {
    if (lockHandle != null) {
      try {
        if (lockHandle.lock != null) {
          lockHandle.lock.release();
        }
      }
      catch (Exception e) {
      }
      lockHandle.lock = null;

      try {
        if (lockHandle.stream != null) {
          lockHandle.stream.close();
        }
      }
      catch (Exception e) {
      }
      lockHandle.stream = null;
    }
  }

  public synchronized static Context getContext() {
    return appContext;
  }

  synchronized private static Resources getResources() {
    return appContext != null ? appContext.getResources() : null;
  }

  /**
   * Turns a string resource id into the JSON key; gives null before init.
   */
  private static String getPrefKey(int resId) {
    String ret = null;

    Resources resobj = getResources();
    if (resobj != null) {
      ret = resobj.getString(resId);
    }

    return ret;
  }

  private static File getConfigFile() {
    return resolveFile(appContext, "config");
  }

  public static File resolveFile(Context context, String filename) {
    return new File(AppUtils.getFilesDir(context), filename);
  }

  private static File getConfigLockFile() {
    return resolveFile(appContext, "config.lock");
  }

  /**
   * Reports a change when the modification time is 0 (as File gives for a missing file) or differs
   * from the one seen last, and stores the new time either way. Example: the first call sees 1000
   * against the stored 0 and reports a change; the next call still seeing 1000 reports none, so
   * loadConfig serves cachedConfig.
   */
  private static boolean isConfigModified() {
    boolean ret = true;

    File config = getConfigFile();
    if (config != null) {
      long modified = config.lastModified();

      if (modified > 0 && lastModified == modified) {
        ret = false;
      }

      lastModified = modified;
    }

    return ret;
  }

  /**
   * Gives null before init or when the file cannot be opened, for instance before it has first
   * been written.
   */
  private static FileInputStream openConfigInput() {
    FileInputStream ret = null;

    if (appContext != null) {
      try {
        ret = new FileInputStream(getConfigFile());
      }
      catch (Exception e) {
      }
    }

    return ret;
  }

  /**
   * Gives null before init or when the file cannot be opened for writing.
   */
  private static FileOutputStream openConfigOutput() {
    FileOutputStream ret = null;

    if (appContext != null) {
      try {
        ret = new FileOutputStream(getConfigFile());
      }
      catch (Exception e) {
      }
    }

    return ret;
  }

  // Keeps retrying until the lock file is locked; gives up if the channel is closed or not writable.
  private static LockHandle acquireLock() {
    // The handle is returned even when nothing was opened or locked, leaving null fields for
    // releaseLock to skip.
    LockHandle ret = new LockHandle();

    if (appContext != null) {
      try {
        // Opening the lock file for output creates it if needed; the lock taken on its channel is
        // what other processes wait on.
        ret.stream = new FileOutputStream(getConfigLockFile());
        FileChannel channel = ret.stream.getChannel();

        if (channel != null) {
          do {
            try {
              ret.lock = channel.lock();
            }
            catch (ClosedChannelException e) {
              break;
            }
            catch (NonWritableChannelException e) {
              break;
            }
            catch (Exception e) {
            }

            if (ret.lock != null) {
              break;
            }

            // After any other failure, waits briefly before trying again.
            AppUtils.sleepQuietly(10);
          } while (channel != null);
        }

      }
      catch (Exception e) {
      }
    }

    return ret;
  }

/**
 * Keeps the first application context it receives; later calls do not replace it, but each still
 * forwards its argument to PreferenceReader, which follows the same rule.
 */
public static synchronized void init(Context context) {
    try {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }
    catch (Exception e) {
    }

    PreferenceReader.init(context);
  }

  private static JSONObject readConfig() {
    // Readers take the file lock here; setters call loadConfig(false) instead because they already
    // hold it, and a second lock attempt from this JVM would fail.
    return loadConfig(true);
  }

  // Re-reads the config file only when its modification time changed, otherwise returns the cached object.
  private static JSONObject loadConfig(boolean isLockNeeded) {
    JSONObject ret = null;

    boolean isCacheInvalid = isConfigModified();
    if (isCacheInvalid) {
      LockHandle lockHandle = null;
      if (isLockNeeded) {
        lockHandle = acquireLock();
      }
      try {
        FileInputStream fis = openConfigInput();
        if (fis != null) {
          // Copies the whole file into the shared outputBuffer through the shared 8192-byte
          // buffer.
          AppUtils.copyStream(fis, outputBuffer, buffer);

          try {
            fis.close();
          }
          catch (Exception e) {
          }

          if (outputBuffer != null && outputBuffer.size() > 0) {
            // Decoded with the platform default charset, the same one writeConfig uses to encode.
            String jsonStr = outputBuffer.toString();
            ret = AppUtils.parseJsonObject(jsonStr);
          }
        }
      }
      catch (Exception e) {
      }
      // Released only on the path that took it, so a setter's own lock stays held.
      if (isLockNeeded) {
        releaseLock(lockHandle);
      }
    }
    else {
      ret = cachedConfig;
    }

    // When nothing was read or parsed, or the cache was still null, an empty object is used, so
    // loadConfig never returns null and a later setter starts from it.
    if (ret == null) {
      ret = new JSONObject();
    }
    cachedConfig = ret;

    return ret;
  }

  /**
   * Opening the output truncates the file, so the entire object is rewritten on each save; every
   * caller holds both the monitor and the file lock.
   */
  private static void writeConfig(JSONObject config) {
    if (config != null) {
      FileOutputStream fos = openConfigOutput();
      if (fos != null) {
        try {
          fos.write(config.toString().getBytes());
        }
        catch (Exception e) {
      }

        try {
          fos.close();
      }
        catch (Exception e) {
      }
    }
    }
  }

  /**
   * Any exception leaves defaultValue. The stored long is narrowed to int by dropping its high
   * bits, so 4294967297 reads back as 1.
   */
  private static int readInt(int keyId, int defaultValue) {
    int ret = defaultValue;

    synchronized (lock) {
      try {
        JSONObject config = readConfig();
        if (config != null) {
          String key = getPrefKey(keyId);
          long value = AppUtils.optLong(config, key, defaultValue);
          ret = (int)value;
        }
      }
      catch (Exception e) {
      }
    }

    return ret;
  }

  private static boolean readBoolean(int keyId, boolean defaultValue) {
    boolean ret = defaultValue;

    synchronized (lock) {
      try {
        JSONObject config = readConfig();
        if (config != null) {
          String key = getPrefKey(keyId);
          ret = AppUtils.optBoolean(config, key, defaultValue);
        }
      }
      catch (Exception e) {
      }
    }

    return ret;
  }

  private static String readString(int keyId, String defaultValue) {
    String ret = defaultValue;

    synchronized (lock) {
      try {
        JSONObject config = readConfig();
        if (config != null) {
          String key = getPrefKey(keyId);
          ret = AppUtils.optString(config, key, defaultValue);
        }
      }
      catch (Exception e) {
      }
    }

    return ret;
  }

  /**
   * Holds the file lock across load, update and save so no other process can write between them;
   * loadConfig(false) reads under that same lock.
   */
  private static void writeInt(int keyId, int value) {
    synchronized (lock) {
      LockHandle lockHandle = acquireLock();
      try {
        JSONObject config = loadConfig(false);
        if (config != null) {
          String key = getPrefKey(keyId);

          AppUtils.putLong(config, key, value);
          writeConfig(config);
        }
      }
      catch (Exception e) {
      }
      releaseLock(lockHandle);
    }
  }

  /**
   * Same locked read-modify-write cycle as writeInt, for a boolean.
   */
  private static void writeBoolean(int keyId, boolean value) {
    synchronized (lock) {
      LockHandle lockHandle = acquireLock();
      try {
        JSONObject config = loadConfig(false);
        if (config != null) {
          String key = getPrefKey(keyId);

          AppUtils.putBoolean(config, key, value);
          writeConfig(config);
        }
      }
      catch (Exception e) {
      }
      releaseLock(lockHandle);
    }
  }

  /**
   * Same locked cycle as writeInt, for a string; a null value is handed to AppUtils.putString as
   * is.
   */
  private static void writeString(int keyId, String value) {
    synchronized (lock) {
      LockHandle lockHandle = acquireLock();
      try {
        JSONObject config = loadConfig(false);
        if (config != null) {
          String key = getPrefKey(keyId);

          AppUtils.putString(config, key, value);
          writeConfig(config);
        }
      }
      catch (Exception e) {
      }
      releaseLock(lockHandle);
    }
  }

  /**
   * A missing key yields null, and runtime exceptions from the read are caught here.
   */
  public static String getLastPicUri() {
    String ret = null;
    try {
      ret = readString(StringKeys.pref_lastpicuri_key, null);
    }
    catch (RuntimeException e1) {
    }

    return ret;
  }

  public static void setLastPicUri(String uri) {
    writeString(StringKeys.pref_lastpicuri_key, uri);
  }

  public static int getSensitivity() {
    return readInt(StringKeys.pref_sensitivity_key, 0);
  }

  public static void setSensitivity(int sensitivity) {
    writeInt(StringKeys.pref_sensitivity_key, sensitivity);
  }

  public static boolean isForceOpengl() {
    return readBoolean(StringKeys.pref_force_opengl_key, false);
  }

  public static void setForceOpengl(boolean force_opengl) {
    writeBoolean(StringKeys.pref_force_opengl_key, force_opengl);
  }

  /**
   * Stored as an int where 0 means disabled and any other value enabled; a missing key counts as
   * enabled.
   */
  public static boolean isOrientationEnabled() {
    boolean ret = true;
    try {
      Integer i = readInt(StringKeys.pref_orientation_key, 1);

      if (i == 0) {
        ret = false;
      }
    }
    catch (RuntimeException e1) {
    }

    return ret;
  }

  public static void setOrientation(boolean enable) {
    writeInt(StringKeys.pref_orientation_key, enable ? 1 : 0);
  }

  /**
   * The default comes from an integer resource, with 0 given as that lookup's own fallback.
   */
  public static int getSensorMode() {
    return readInt(StringKeys.pref_sensor_mode_key,
        AppUtils.getIntegerRes(appContext, DefaultRes.sensorModeDefault, 0));
  }

  public static void setSensorMode(int mode) {
    writeInt(StringKeys.pref_sensor_mode_key, mode);
  }

  public static boolean isPlaylistShuffle() {
    return readBoolean(StringKeys.pref_playlist_shuffle_key, false);
  }

  public static void setPlaylistShuffle(boolean shuffle) {
    writeBoolean(StringKeys.pref_playlist_shuffle_key, shuffle);
  }

  /**
   * Saved as the array's JSON text; a null playlist stores null under the key.
   */
  public static void setPlaylist(JSONArray playlist) {
    String playlistStr = playlist == null ? null : playlist.toString();

    writeString(StringKeys.pref_playlist_key, playlistStr);
  }


  /**
   * Any exception while parsing the stored text leaves the result null, so a malformed value reads
   * as no playlist.
   */
  public static JSONArray getPlaylist() {
    JSONArray ret = null;

    String playlistStr = readString(StringKeys.pref_playlist_key, null);

    try {
      ret = new JSONArray(playlistStr);
    }
    catch (Exception e) {
    }

    return ret;
  }

  public static boolean isShowcase() {
    return readBoolean(StringKeys.pref_showcase_key, false);
  }

  /**
   * One-way flag: it can only be set to true here, never cleared.
   */
  public static void setShowcase() {
    writeBoolean(StringKeys.pref_showcase_key, true);
  }

  public static boolean isInfoDialogPlaylist() {
    return readBoolean(StringKeys.pref_info_dialog_playlist_key, false);
  }

  public static void setInfoDialogPlaylist() {
    writeBoolean(StringKeys.pref_info_dialog_playlist_key, true);
  }

  public static int getInbuiltMoviesHash() {
    return readInt(StringKeys.pref_inbuilt_movies_hash_key, 0);
  }

  public static void setInbuiltMoviesHash(int inbuilt_movies_hash) {
    writeInt(StringKeys.pref_inbuilt_movies_hash_key, inbuilt_movies_hash);
  }

  /**
   * Same resource default as getSensorMode, but read from the separate lwp01 key.
   */
  public static int getLwpSensorMode() {
    return readInt(StringKeys.lwp01_pref_sensor_mode_key,
        AppUtils.getIntegerRes(appContext, DefaultRes.sensorModeDefault, 0));
  }

  public static void setLwpSensorMode(int mode) {
    writeInt(StringKeys.lwp01_pref_sensor_mode_key, mode);
  }

  public static int getLwpSensitivity() {
    return readInt(StringKeys.lwp01_pref_sensitivity_key, 0);
  }

  public static void setLwpSensitivity(int sensitivity) {
    writeInt(StringKeys.lwp01_pref_sensitivity_key, sensitivity);
  }

  /**
   * Like getLastPicUri, but under the lwp01 key.
   */
  public static String getLwpLastPicUri() {
    String ret = null;
    try {
      ret = readString(StringKeys.lwp01_pref_lastpicuri_key, null);
    }
    catch (RuntimeException e1) {
    }

    return ret;
  }

  public static void setLwpLastPicUri(String uri) {
    writeString(StringKeys.lwp01_pref_lastpicuri_key, uri);
  }
}
