/*
 * Passes the byte count straight to CommonUtils.formatSize.
 */
package com.alterel.common;

/**
 * Size text of the junk screen's totals; the same form as CommonUtils.formatSize.
 */
public class RamUtils {

    public static String formatSize(long size) {
        return CommonUtils.formatSize(size);
    }
}
