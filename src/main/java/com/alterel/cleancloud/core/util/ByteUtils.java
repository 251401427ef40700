/*
 * Reads and writes little-endian 16- and 32-bit fields in byte arrays, converts bytes to and from
 * lowercase hex, and builds cloud query packets. newPacket fills the header and the caller writes
 * the body from offset 34. seal must run last: it XORs every byte from offset 8 with the key, then
 * stores at bytes 2 to 5 a CRC32 of bytes 6 onward followed by the key. The write/put and
 * decode/crypt pairs are aliases that share one body.
 */
package com.alterel.cleancloud.core.util;

/**
 * Little-endian field access, hex conversion and the symmetric key stream that the cloud
 * protocols apply to their packets.
 */
public class ByteUtils {

	/**
	 * Only the low 16 bits are stored and higher bits are dropped, so 0x12345 writes 0x45 then
	 * 0x23.
	 */
	public static void putShort(int value, byte[] data, int off) {
		data[off] = (byte) value;
		data[off + 1] = (byte) (value >> 8);
	}

	public static void putInt(int value, byte[] data, int off) {
		data[off] = (byte) value;
		data[off + 1] = (byte) (value >> 8);
		data[off + 2] = (byte) (value >> 16);
		data[off + 3] = (byte) (value >> 24);
	}

	public static void writeShort(int value, byte[] data, int off) {
		putShort(value, data, off);
	}

	public static void writeInt(int value, byte[] data, int off) {
		putInt(value, data, off);
	}

	/**
	 * The result is unsigned, 0 to 65535, because each byte is masked before shifting; bytes 0xff
	 * 0xff give 65535, not -1.
	 */
	public static int getShort(byte[] data, int off) {
		return (data[off] & 0xff) | ((data[off + 1] & 0xff) << 8);
	}

	/**
	 * The top byte lands in the sign bit, so stored values of 2^31 and above come back negative.
	 */
	public static int getInt(byte[] data, int off) {
		return (data[off] & 0xff) | ((data[off + 1] & 0xff) << 8)
				| ((data[off + 2] & 0xff) << 16) | ((data[off + 3] & 0xff) << 24);
	}

	/**
	 * XORs len bytes from off with the key repeated; applying it twice gives the input back.
	 */
	public static void crypt(byte[] data, int off, int len, byte[] key) {
		// A null array or an empty key leaves data untouched instead of throwing; a zero or
		// negative len also changes nothing.
		if (data == null || key == null || key.length == 0) {
			return;
		}
		for (int i = 0; i < len; ++i) {
			// The key index is i, not off + i, so the key stream restarts at off: with a 4-byte
			// key, data[off + 5] is XORed with key[1].
			data[off + i] ^= key[i % key.length];
		}
	}

	public static void decode(byte[] data, int off, int len, byte[] key) {
		crypt(data, off, len, key);
	}

	/**
	 * A cloud query packet of the given size with its header filled in: the size, the product, the
	 * version, the 6-byte device id at 12 and the 16-byte token at 18; the query writes the rest
	 * from offset 34, then seals it.
	 */
	public static byte[] newPacket(int size, short product, int version, byte[] id, byte[] token) {
		// The size field repeats the array length, cut to 16 bits. size must be at least 34 or the
		// header copies below throw.
		byte[] ret = new byte[size];
		writeShort(size, ret, 0);
		writeShort(product, ret, 6);
		writeInt(version, ret, 8);
		// id must hold at least 6 bytes and token at least 16, or arraycopy throws.
		System.arraycopy(id, 0, ret, 12, 6);
		System.arraycopy(token, 0, ret, 18, 16);
		return ret;
	}

	/** Encrypts the packet after its first 8 bytes and writes at 2 the CRC of bytes 6 on and the key. */
	public static byte[] seal(byte[] packet, byte[] key) {
		// Bytes 0 to 7 are not XORed, so the size, the CRC slot and the product stay in clear; the
		// version and the body are encrypted.
		crypt(packet, 8, packet.length - 8, key);
		java.util.zip.CRC32 crc32 = new java.util.zip.CRC32();
		// The CRC is taken after encryption and starts at byte 6, so it never covers the size or
		// its own slot; the key bytes are fed in after the packet bytes.
		crc32.update(packet, 6, packet.length - 6);
		crc32.update(key);
		// The unsigned 32-bit CRC is narrowed to int, and writeInt stores all four bytes, so no
		// bits are lost.
		writeInt((int) crc32.getValue(), packet, 2);
		return packet;
	}

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		// Each byte gives two lowercase digits, high nibble first: 0xff gives "ff" and 10 gives
		// "0a".
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static byte[] hexToBytes(String hex) {
		// An odd length cannot be split into digit pairs, so it gives null; an empty string gives
		// an empty array.
		if (hex == null || (hex.length() & 1) != 0) {
			return null;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; ++i) {
			int hi = Character.digit(hex.charAt(i * 2), 16);
			int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
			// One non-hex character makes the whole result null, not a partly filled array.
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	public static byte[] toBytes(String hex) {
		return hexToBytes(hex);
	}

	/**
	 * Writes the hex string as len raw bytes at off; missing bytes stay zero.
	 */
	public static void putHex(String hex, byte[] data, int off, int len) {
		byte[] raw = hexToBytes(hex);
		if (raw == null) {
			return;
		}
		// A longer hex string is cut to len bytes; an invalid one writes nothing at all.
		System.arraycopy(raw, 0, data, off, Math.min(len, raw.length));
	}
}
