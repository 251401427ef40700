/*
 * Supplies device and app identifiers for cloud requests, each read lazily through the context in
 * AppContextHolder and kept in static fields once a usable value is found. Empty or failed reads
 * are not stored, so the next call tries again. The SIM country code is cut from the SIM operator
 * string.
 */
package com.alterel.cleancloud.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alterel.cleancloud.core.base.NetworkInfoHelper;

public class DeviceInfo {

	private static String androidId = null;
	private static Object lock = new Object();
	private static int versionCode = 0;
	private static String mccCode = null;
	
	/**
	 * Fast path returns the stored id without locking; otherwise the read runs under the lock and
	 * is stored only when non-empty, so a null or empty id is returned but read again next time.
	 */
	public static String getAndroidId() {
		if (androidId != null) {
			return androidId;
		}
	
		String tmpId = "";
	
		synchronized(lock) {
			
			if (androidId == null) {
				tmpId = readAndroidId();
				if (!TextUtils.isEmpty(tmpId)) {
					androidId = tmpId;
				}
			}
		}
		return tmpId;
	}
	
	/**
	 * Any exception, for example when no context is stored, yields the empty string; Settings may
	 * also return null.
	 */
	public static String readAndroidId() {
		String tmpId = "";
		try {
			tmpId = Settings.System.getString(AppContextHolder.getContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch(Exception exception) {
			
		}
		return tmpId;
	}	
	
	public static String getDeviceId() {
		return getAndroidId();
	}
	
	/**
	 * Zero means not yet read: a failed lookup returns 0 and is retried next call. Requires a
	 * stored context.
	 */
	public static int getVersionCode() {
		if (versionCode != 0) {
			return versionCode;
		}
		
		int tmpVersionCode = 0;
		PackageManager manager = AppContextHolder.getContext().getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(AppContextHolder.getContext().getPackageName(),0);
			tmpVersionCode = info.versionCode;
			versionCode = tmpVersionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return tmpVersionCode;
	}
	
	public static int getCacheVersion() {
		NetworkInfoHelper helper = SharedBaseHolder.getInstance();
		return helper.getNetworkType();
	}
	
	/**
	 * A null context gives null; a failed read gives the empty string without storing it, so a
	 * missing SIM is checked again later.
	 */
	public static String getMcc(Context context) {
		if (context == null) {
			return null;
		}

		if (mccCode != null) {
			return mccCode;
		}
		
		synchronized(DeviceInfo.class) {
			if (mccCode != null) {
				return "";
			}
			
			String readMccCode = null;
			readMccCode = readMcc(context);
			if (readMccCode != null && !TextUtils.isEmpty(readMccCode)) {
				mccCode = readMccCode;
			} else {
				readMccCode = "";
			}
			
			return readMccCode;
		}
	}
	
	private static String readMcc(Context context) {
		if (context == null) {
			return null;
		}
		
        TelephonyManager tm = (TelephonyManager) context
        		.getSystemService(Context.TELEPHONY_SERVICE);
        
        // Takes three characters from the first digit on: operator string 12345 gives 123; null,
        // no digit, or fewer than three characters from that digit give null.
        String networkOperator = tm.getSimOperator();
        if (networkOperator != null && networkOperator.length() >= 3) {
            int index = -1;
            int length = networkOperator.length();
            for (int i = 0; i < length; ++i) {
                char c = networkOperator.charAt(i);
                if (Character.isDigit(c)) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && networkOperator.length() - index >= 3) {
                return networkOperator.substring(index, index + 3);
            }
        }
        return null;
	}
}
