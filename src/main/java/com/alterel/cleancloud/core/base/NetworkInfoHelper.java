/*
 * Wraps the system ConnectivityManager to report whether the active network is available and to
 * reduce its type and mobile subtype to the small codes listed at getNetworkType.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoHelper
{
  private final ConnectivityManager connectivityManager;

  public NetworkInfoHelper(Context context) {
    this.connectivityManager = ((ConnectivityManager)context.getSystemService("connectivity"));
  }

  /**
   * Returns null when the service is missing or when the lookup throws any Exception or
   * NoSuchFieldError, so callers treat a failure like having no network.
   */
  NetworkInfo getActiveNetworkInfo() {
    NetworkInfo info = null;

    if (this.connectivityManager != null) {
      try {
        info = this.connectivityManager.getActiveNetworkInfo();
      } catch (Exception e) {
        e.printStackTrace();
      } catch (NoSuchFieldError e) {
        e.printStackTrace();
      }
    }
    return info;
  }

  public boolean isNetworkAvailable()
  {
    NetworkInfo network = getActiveNetworkInfo();
    boolean bAvailable = false;

    if (network != null) {
      bAvailable = network.isAvailable();
    }
    return bAvailable;
  }

  // 6: not connected, 5: WiMAX/LTE, 4: 3G, 3: 2G, 2: Wi-Fi, 1: Ethernet, 0: other
  public int getNetworkType()
  {
    NetworkInfo activeNetwork = getActiveNetworkInfo();
    // A network that is present but not connected also reports 6.
    if ((activeNetwork == null) || (!activeNetwork.isConnected())) {
      return 6;
    }
    int type = activeNetwork.getType();
    // The type values are ConnectivityManager TYPE_ constants. Only mobile (0) goes on to the
    // subtype check; any other unlisted type gives 0.
    if (type == 6)
      return 5;
    if (type == 1)
      return 2;
    if (type == 9)
      return 1;
    if (type != 0) {
      return 0;
    }
    // Subtypes are TelephonyManager NETWORK_TYPE_ codes grouped into 2G, 3G and LTE; an unlisted
    // subtype falls through to 0.
    switch (activeNetwork.getSubtype()) {
      case 1: 
      case 2: 
      case 4: 
      case 7: 
      case 11: 
        return 3;
      case 3: 
      case 5: 
      case 6: 
      case 8: 
      case 9: 
      case 10: 
      case 12: 
      case 14: 
      case 15: 
        return 4;
      case 13:
        return 5;
    }
    return 0;
  }
}
