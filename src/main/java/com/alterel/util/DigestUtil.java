/*
 * Computes MD5 over bytes, strings, files or streams and writes the digest as two lower-case hex
 * digits per byte. Each call gets its own MessageDigest, so calls share no state. Unreadable input
 * gives null.
 */
package com.alterel.util;

import java.io.FileInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex strings.
 */
public class DigestUtil {

    public static String toHexString(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masks each nibble to 0-15 so a negative byte does not sign-extend: 0xA3 gives "a3",
            // and 0x05 keeps its leading "0".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String digest(byte[] data) {
        if (data == null) return null;
        return toHexString(md5().digest(data));
    }

    public static String digest(String text) {
        if (text == null) return null;
        try {
            // UTF-8 is requested by name; the fallback uses the platform's default charset.
            return digest(text.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return digest(text.getBytes());
        }
    }

    /** Digest of the whole file, or null when it cannot be read. */
    public static String digestFile(File file) {
        if (file == null || !file.isFile()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return digestStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            // Closes the file stream in every case; digestStream itself leaves its stream open.
            IoUtils.closeQuietly(in);
        }
    }

    /** Digest of what is left in the stream; the stream is read to its end but not closed. */
    public static String digestStream(InputStream in) {
        if (in == null) return null;
        MessageDigest md = md5();
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
        } catch (IOException e) {
            // A read error gives null rather than a digest of partial input.
            return null;
        }
        return toHexString(md.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not reached on a conforming
            // runtime.
            throw new IllegalStateException(e);
        }
    }
}
