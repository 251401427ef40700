/*
 * Decodes consecutive UTF-8 strings from a byte array, advancing a position past each one.
 */
package com.alterel.net.util;

import java.io.UnsupportedEncodingException;

public class ByteStringReader {
    private byte[] data;
    private int position;

    public ByteStringReader(byte[] data) {
        this.data = data;
        position = 0;
    }

    public String readString(int length) {
        // Negative or over-long lengths return null and leave position unchanged.
        if (length < 0 || data.length - position < length) {
            return null;
        }
        position += length;
        try {
            return new String(data, position - length, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

}
