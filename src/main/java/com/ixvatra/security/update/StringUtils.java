/*
 * Null-or-empty checks and byte-to-hex conversion shared by the update code.
 */
package com.ixvatra.security.update;

/**
 * 更新组件用到的字符串工具
 */
public class StringUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Lower-case hex of the bytes, two digits each (an MD5 digest gives 32 characters). */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The masks undo sign extension: byte -1 gives nibbles 15 and 15, so "ff".
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    public static String toHex(byte[] bytes) {
        return toHexString(bytes);
    }
}
