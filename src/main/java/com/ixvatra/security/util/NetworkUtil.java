/*
 * Every query asks the ConnectivityManager for the active network afresh and answers false when
 * there is none, so nothing is kept between calls; openNetworkSettings launches the system's
 * wireless settings screen.
 */
package com.ixvatra.security.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Connection state from the ConnectivityManager, and the way to the system's network settings.
 */
public class NetworkUtil {

	private static NetworkInfo getActiveNetwork(Context context) {
		// A null context, a missing service or a missing ACCESS_NETWORK_STATE permission (a
		// SecurityException) all read as no network.
		if (context == null) {
			return null;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Available does not mean connected; isConnected is the stricter check.
		return info != null && info.isAvailable();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiConnected(Context context) {
		// Both the Wi-Fi type and the connection must hold for the active network.
		return isWifi(context) && isConnected(context);
	}

	public static boolean isMobile(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static void openNetworkSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void openNetworkSetting(Context context) {
		openNetworkSettings(context);
	}
}
