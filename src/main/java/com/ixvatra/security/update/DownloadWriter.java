/*
 * Streams downloaded chunks into a file for an UpdateTask, adding each chunk's length to the
 * task's shared downloadProgress and reporting it, then returning 0, 2 or 6.
 */
package com.ixvatra.security.update;

import java.io.FileOutputStream;
import java.io.IOException;

class DownloadWriter implements ChunkProcessor {
    final UpdateTask owner;
    final FileOutputStream stream;

    DownloadWriter(UpdateTask owner, FileOutputStream stream) {
        this.owner = owner;
        this.stream = stream;
    }

    public int processBuffer(byte[] buff, int len) {
        try {
            stream.write(buff, 0, len);
            owner.downloadProgress.downloadedSize += len;
            owner.reportMonitor();
        } catch (IOException e) {
            return 6;
        }

        // A cancel seen here still leaves this chunk counted and written.
        return owner.isCancelled() ? 2 : 0;
    }
}
