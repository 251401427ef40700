package com.ixvatra.security.util;

/**
 * The name some screens give TimeUtil.
 */
public class DateUtil extends TimeUtil {
}
