package com.alterel.net;

import java.io.IOException;

/**
 * @class GzipSafeCodec
 *
 * @brief Gzip compressing and decompressing that returns null on I/O errors.
 */
public final class GzipSafeCodec {
    /**
     * Compress
     *
     * @return Compressed data
     */
    public static byte[] compress(byte[] dataInput, int off, int len) {
        byte[] data = null;
        try {
            data = Gzip.compress(dataInput, off, len);
        } catch (IOException e) {
            // Ignored.
        }
        return data;
    }

    /**
     * Decompress
     *
     * @return Decompressed data
     */
    public static byte[] decompress(byte[] dataInput, int off, int len) {
        byte[] data = null;
        try {
            data = Gzip.decompress(dataInput, off, len);
        } catch (IOException e) {
            // Ignored.
        }
        return data;
    }
}
