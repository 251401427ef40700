package com.ixvatra.security.util;

/**
 * The name some screens give com.alterel.common.CommonUtils.
 */
public class CommonUtils extends com.alterel.common.CommonUtils {
}
