/*
 * Reads display and playback settings from the app's default SharedPreferences file, opened in
 * multi-process mode, with keys resolved from string resources. Nothing here writes; every getter
 * falls back to a fixed or resource default when the key is absent or init has not run. Several
 * settings are kept as numeric strings, which are parsed and remapped here, and parse failures
 * also fall back to a default.
 */
package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.dorvero.app.res.ColorRes;
import com.dorvero.app.res.DefaultRes;
import com.dorvero.app.res.StringKeys;

public class PreferenceReader {

  /**
   * Set once by init; while null, reads return the supplied default.
   */
  private static volatile Context appContext = null;

public static synchronized void init(Context context) {
    try {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }
    catch (Exception e) {
    }
  }

  /**
   * packageName + "_preferences" is the name PreferenceManager uses for default preferences;
   * MODE_MULTI_PROCESS asks for the file to be reloaded so changes made by other processes are
   * seen.
   */
  synchronized private static SharedPreferences getSharedPreferences() {
    SharedPreferences ret = null;

    if (appContext != null) {
      ret = appContext.getSharedPreferences(appContext.getPackageName() +
          "_preferences", Context.MODE_MULTI_PROCESS);
    }

    return ret;
  }

  synchronized private static Resources getResources() {
    return appContext != null ? appContext.getResources() : null;
  }

  /**
   * Unlike ConfigStore's version, lookup errors are caught here and yield a null key.
   */
  private static String getPrefKey(int resId) {
    String ret = null;

    try {
      Resources resobj = getResources();
      if (resobj != null) {
        ret = resobj.getString(resId);
      }
    }
    catch (Exception e) {
    }

    return ret;
  }

  private static int readInt(int keyId, int defaultValue) {
    int ret = defaultValue;

    String key = getPrefKey(keyId);

    SharedPreferences prefObj = getSharedPreferences();
    if (prefObj != null) {
      ret = prefObj.getInt(key, defaultValue);
    }

    return ret;
  }

  private static boolean readBoolean(int keyId, boolean defaultValue) {
    boolean ret = defaultValue;

    String key = getPrefKey(keyId);

    SharedPreferences prefObj = getSharedPreferences();
    if (prefObj != null) {
      ret = prefObj.getBoolean(key, defaultValue);
    }

    return ret;
  }

  private static String readString(int keyId, String defaultValue) {
    String ret = defaultValue;

    String key = getPrefKey(keyId);

    SharedPreferences prefObj = getSharedPreferences();
    if (prefObj != null) {
      ret = prefObj.getString(key, defaultValue);
    }

    return ret;
  }

  public static int getBgColor() {
    return readInt(StringKeys.pref_bg_color_key, AppUtils.getIntegerRes(appContext, ColorRes.main_bg_color, 0));
  }

  /**
   * Stored as a numeric string; the resource default serves both as the fallback for a missing key
   * and when parsing fails. Example: a stored "3" gives 3, a stored "x" gives the resource
   * default.
   */
  public static int getBgPattern() {
    int ret = AppUtils.getIntegerRes(appContext, DefaultRes.bgPatternValueDefault, 0);
    try {
      ret = Integer.valueOf(readString(StringKeys.pref_bg_pattern_key,
          Integer.toString(AppUtils.getIntegerRes(appContext, DefaultRes.bgPatternValueDefault, 0))));
    }
    catch (RuntimeException e1) {
    }

    return ret;
  }

  public static boolean isShakeFling() {
    return readBoolean(StringKeys.pref_shakefling_key, true);
  }

  public static boolean isPlaymodeSave() {
    return readBoolean(StringKeys.pref_playmode_save_key, true);
  }

  public static boolean isPlaymodeBackwards() {
    return readBoolean(StringKeys.pref_playmode_backwards_key, true);
  }

  public static boolean isLwpOpengl() {
    return readBoolean(StringKeys.lwp01_pref_opengl_key, true);
  }

  public static boolean isLwpTouch() {
    return readBoolean(StringKeys.lwp01_pref_touch_key, false);
  }

  public static boolean isLwpLinked() {
    return readBoolean(StringKeys.lwp01_pref_linked_key, false);
  }

  /**
   * Maps the stored string to a level: -1 gives 0, 1 gives 2, 2 gives 3, and anything else,
   * including 0 or an unparsable string, gives 1. Example: a stored "2" returns 3.
   */
  public static int getImageFilterLevel() {
    int ret;
    try {
      Integer i = Integer.valueOf(readString(StringKeys.pref_image_filter_level_key,
              Integer.toString(AppUtils.getIntegerRes(appContext, DefaultRes.imageFilterLevelDefault, 0))));

      switch (i) {
        case -1:
          ret = 0;
          break;

        case 1:
          ret = 2;
          break;

        case 2:
          ret = 3;
          break;

        default:
          ret = 1;
      }
    }
    catch (RuntimeException e1) {
      ret = 1;
    }

    return ret;
  }

  /**
   * Same mapping as getImageFilterLevel, read from the lwp01 key with the same resource default.
   */
  public static int getLwpImageFilterLevel() {
    int ret;
    try {
      Integer i = Integer.valueOf(readString(StringKeys.lwp01_pref_image_filter_level_key,
              Integer.toString(AppUtils.getIntegerRes(appContext, DefaultRes.imageFilterLevelDefault, 0))));

      switch (i) {
        case -1:
          ret = 0;
          break;

        case 1:
          ret = 2;
          break;

        case 2:
          ret = 3;
          break;

        default:
          ret = 1;
      }
    }
    catch (RuntimeException e1) {
      ret = 1;
    }

    return ret;
  }

  public static boolean isDreamClock() {
    return readBoolean(StringKeys.dream_pref_clock_key, true);
  }

  public static boolean isDreamClockMove() {
    return readBoolean(StringKeys.dream_pref_clock_move_key, true);
  }

  /**
   * Scales the given value by the stored setting: "-1" doubles it and "-2" quadruples it, so 40
   * becomes 80 or 160. Any other value, a missing key (read as "0") or a parse failure returns it
   * unchanged.
   */
  public static long adjustFramerate(long ret) {
    try {
      Integer i = Integer.valueOf(readString(StringKeys.lwp01_pref_framerate_key, "0"));

      switch (i) {
        case -1:
          ret *= 2;
          break;

        case -2:
          ret *= 4;
          break;

        default:
      }
    }
    catch (RuntimeException e1) {
    }

    return ret;
  }

  public static boolean isStretchImage() {
    return readBoolean(StringKeys.pref_stretch_image_key, false);
  }

  public static boolean isLwpStretchImage() {
    return readBoolean(StringKeys.lwp01_pref_stretch_image_key, true);
  }

  public static boolean isHwAcceleration() {
    return readBoolean(StringKeys.pref_hw_acceleration_key, true);
  }

  public static boolean isSupportTranslucent() {
    return readBoolean(StringKeys.pref_support_translucent_key, true);
  }

  public static boolean isLwpSupportTranslucent() {
    return readBoolean(StringKeys.lwp01_pref_support_translucent_key, true);
  }

}
