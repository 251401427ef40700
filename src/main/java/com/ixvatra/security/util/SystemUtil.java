/*
 * Decides from the running API level whether toasts must go through the system Toast.
 */
package com.ixvatra.security.util;

import android.os.Build;

public class SystemUtil {

	/**
	 * From Android 7.1 an app may no longer add its own toast-type windows, so the system Toast
	 * has to be used.
	 */
	public static boolean useSystemToast() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
	}
}
