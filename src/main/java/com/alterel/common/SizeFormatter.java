/*
 * Both methods pass the byte count to CommonUtils.formatSize, so they return the same text for the
 * same size.
 */
package com.alterel.common;

/**
 * Size text of the space cards; the same form as CommonUtils.formatSize.
 */
public class SizeFormatter {

    public static String formatSize(long size) {
        return CommonUtils.formatSize(size);
    }

    public static String toSizeString(long size) {
        return CommonUtils.formatSize(size);
    }
}
