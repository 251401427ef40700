/*
 * Writes each downloaded chunk to an open file stream for an UpdateCheckDownloadTask, returning 6
 * if the write fails, else 2 when the owner was cancelled, else 0.
 */
package com.ixvatra.security.update;

import java.io.FileOutputStream;
import java.io.IOException;

class DataWriter implements ChunkProcessor {
    final UpdateCheckDownloadTask owner;
    final FileOutputStream os;

    DataWriter(UpdateCheckDownloadTask owner, FileOutputStream fos) {
        this.owner = owner;
        this.os = fos;
    }

    public int processBuffer(byte[] buff, int len) {
        try {
            os.write(buff, 0, len);
        } catch (IOException e) {
            return 6;
        }
        // Cancellation is only checked after the chunk has been written, so the written bytes stay
        // in the file.
        return owner.isCancelled() ? 2 : 0;
    }
}
