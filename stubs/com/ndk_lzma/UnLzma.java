package com.ndk_lzma;

import org.tukaani.xz.LZMAInputStream;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native LZMA decoder library: decodes an .lzma file (LZMA_Alone format) with
 * org.tukaani:xz. Returns 0 on success, 1 when the file cannot be read or decoded.
 */
public class UnLzma {

    public int decompress(String src, String dst) {
        if (src == null || dst == null) {
            return 1;
        }
        try (InputStream in = new LZMAInputStream(new BufferedInputStream(new FileInputStream(src)));
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 0;
        } catch (Exception e) {
            new java.io.File(dst).delete();
            return 1;
        }
    }
}
