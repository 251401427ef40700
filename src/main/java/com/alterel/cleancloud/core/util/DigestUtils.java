/*
 * Turns package names and paths into MD5 keys. Text is UTF-8 encoded and hashed with a
 * MessageDigest the caller passes in, reset before each use, so one instance from createDigest can
 * be reused across calls but should stay on one thread. Paths are lowercased and stripped of
 * leading and trailing slashes before hashing. Results come out as lowercase hex, or as a long
 * built from the first 8 digest bytes. A null input gives null, or 0 for the long form.
 */
package com.alterel.cleancloud.core.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 keys of package names and paths as the cloud databases store them: hex strings, or the
 * first 8 digest bytes read as a long.
 */
public class DigestUtils {

	public static MessageDigest createDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static byte[] digest(MessageDigest md, String text) {
		if (md == null || text == null) {
			return null;
		}
		// Clears any partial update left on the shared digest, so each call hashes only this text.
		md.reset();
		try {
			return md.digest(text.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String hashToHex(MessageDigest md, String text) {
		return ByteUtils.encode(digest(md, text));
	}

	public static String toHexString(byte[] data) {
		return ByteUtils.encode(data);
	}

	/** Big-endian long of the first 8 bytes; 0 for a short or null array. */
	public static long toLong(byte[] data) {
		if (data == null || data.length < 8) {
			return 0;
		}
		long value = 0;
		for (int i = 0; i < 8; ++i) {
			// Shifts in one byte at a time, so data[0] ends up in the top byte: bytes 01 to 08
			// give 0x0102030405060708.
			value = (value << 8) | (data[i] & 0xff);
		}
		return value;
	}

	public static String toKeyString(long value) {
		// Zero-padded to 16 lowercase digits; a negative value prints its two's-complement bits,
		// so -1 gives sixteen f digits.
		return String.format("%016x", value);
	}

	/** Digest of the lowercased path with its slashes trimmed. */
	public static byte[] digestPath(MessageDigest md, String path) {
		return digest(md, normalizePath(path));
	}

	public static String getPathHash(MessageDigest md, String path) {
		return hashToHex(md, normalizePath(path));
	}

	/** One hex hash for each folder name of the path; null for an empty path. */
	public static String[] getPathHashes(MessageDigest md, String path) {
		String p = normalizePath(path);
		if (p == null || p.length() == 0) {
			return null;
		}
		// Repeated inner slashes produce empty names, and each empty name is hashed too: "a//b"
		// yields three hashes.
		String[] names = p.split("/");
		String[] hashes = new String[names.length];
		for (int i = 0; i < names.length; ++i) {
			hashes[i] = hashToHex(md, names[i]);
		}
		return hashes;
	}

	/** The key of a digest: its first 8 bytes as a long. */
	public static long getSize(byte[] digest) {
		return toLong(digest);
	}

	static String normalizePath(String path) {
		if (path == null) {
			return null;
		}
		String p = path.toLowerCase();
		int start = 0;
		int end = p.length();
		// Only slashes at the two ends are trimmed: "/Sdcard/DCIM/" becomes "sdcard/dcim", and a
		// path of slashes only becomes empty.
		while (start < end && p.charAt(start) == '/') {
			++start;
		}
		while (end > start && p.charAt(end - 1) == '/') {
			--end;
		}
		return p.substring(start, end);
	}
}
