/*
 * A package-private subclass that adds nothing; constructing it reads the LZMA header through the
 * superclass.
 */
package com.ixvatra.security.update.lzma;

import org.tukaani.xz.LZMAInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Java LZMA decoder (LZMA_Alone ".lzma" files), handed on to org.tukaani:xz.
 */
class LzmaInputStream extends LZMAInputStream {

    LzmaInputStream(InputStream in) throws IOException {
        super(in);
    }
}
