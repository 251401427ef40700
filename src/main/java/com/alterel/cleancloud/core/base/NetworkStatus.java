/*
 * Process-wide static access to one NetworkInfoHelper, which init builds from the application
 * context. Before init, isNetworkAvailable returns false and getNetworkType returns 0, which the
 * helper's codes read as "other" rather than "not connected".
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;

public class NetworkStatus
{
  private static NetworkInfoHelper instance = null;

  public static synchronized boolean init(Context context) {
    if (instance == null) {
      instance = new NetworkInfoHelper(context.getApplicationContext());
    }
    return true;
  }

  public static boolean isNetworkAvailable()
  {
    if (instance != null) {
      return instance.isNetworkAvailable();
    }
    return false;
  }

  public static int getNetworkType()
  {
    if (instance != null) {
      return instance.getNetworkType();
    }
    return 0;
  }
}
