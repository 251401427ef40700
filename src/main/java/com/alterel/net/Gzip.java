/*
 * Compresses and decompresses a slice of a byte array in the gzip format, entirely in memory. The
 * two static methods share no state, return null when the array is null or the slice does not fit,
 * and pass I/O errors from the gzip streams on to the caller.
 */
package com.alterel.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * @class Gzip
 * 
 * @brief Gzip compressing and decompressing.
 */
public final class Gzip {
    /**
     * Compress
     * 
     * @return Compressed data
     */
    public static byte[] compress(byte[] dataInput, int off, int len)
            throws IOException {
        // Check
        if (null == dataInput || off < 0 || dataInput.length < (off + len)) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // len is used as the deflater buffer size, raised to at least 1 since construction rejects
        // sizes below 1.
        GZIPOutputStream gos = new GZIPOutputStream(bos, Math.max(len, 1));
        gos.write(dataInput, off, len);

        // finish writes the remaining deflated data and the gzip trailer into bos, so toByteArray
        // below holds a complete gzip stream.
        gos.finish();
        gos.close();

        // Get data
        byte[] buf = bos.toByteArray();
        bos.close();
        return buf;
    }

    /**
     * Decompress
     * 
     * @return Decompressed data
     */
    public static byte[] decompress(byte[] dataInput, int off, int len)
            throws IOException {
        // Check
        if (null == dataInput || dataInput.length <= off
                || dataInput.length < (off + len)) {
            // Unlike compress, an offset equal to the array length is rejected, so a zero-length
            // array always gives null here.
            return null;
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(dataInput,
                off, len);
        // The constructor reads and checks the gzip header at once, so input without a valid
        // header fails here with an IOException.
        GZIPInputStream gis = new GZIPInputStream(bis);
        DataInputStream dis = new DataInputStream(gis);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        int n = 0;
        final int exhaustedFlag = -1;
        byte[] buf = new byte[1024];
        // read returns at most 1024 bytes per call and -1 only once the gzip stream is exhausted,
        // so every decompressed byte is copied into bos.
        while (exhaustedFlag != (n = dis.read(buf, 0, buf.length))) {
            bos.write(buf, 0, n);
        }
        bos.flush();
        byte[] data = bos.toByteArray();

        bos.close();
        dis.close();
        gis.close();
        bis.close();
        System.gc();
        return data;
    }
}
