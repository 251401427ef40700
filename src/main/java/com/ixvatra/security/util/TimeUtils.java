package com.ixvatra.security.util;

/**
 * The name some screens give TimeUtil.
 */
public class TimeUtils extends TimeUtil {
}
