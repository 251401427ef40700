/*
 * Delegates the check to com.alterel.common.CommonUtils with no logic of its own.
 */
package com.ixvatra.security.util;

import com.alterel.common.CommonUtils;

/**
 * The root guide tip follows the app's rule for tips.
 */
public class RootTipUtil {

	public static boolean isTipBlocked() {
		return CommonUtils.isTipBlocked();
	}
}
