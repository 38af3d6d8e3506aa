package com.belravel.common.android.util;

import android.util.Log;

/**
 * Thin wrapper over {@link android.util.Log} used for the app's debug logging.
 */
public class DLog {

  /**
   * Logs at verbose level. A null message is logged as "null" instead of making Log throw.
   */
  public static void v(String tag, String msg) {
    Log.v(tag, String.valueOf(msg));
  }
}
