/*
 * Chunk sink that writes downloaded bytes to a file, adds them to the owner's progress counters
 * and then reports to the owner's monitor.
 */
package com.ixvatra.security.update;

import java.io.FileOutputStream;
import java.io.IOException;

class UpdateDataWriter implements
        ChunkProcessor {
	final DataUpdateTask owner;
	final FileOutputStream output;
	UpdateDataWriter(
			DataUpdateTask owner,
			FileOutputStream file) {
		this.owner = owner;
		this.output = file;
	}
	
    @Override
    public int processBuffer(byte[] buffer, int bufferSize) {
        // Returns 0 to continue, 6 when the write fails, and 2 once the owner is cancelled;
        // cancellation is checked only after the chunk is already written.
        int result = 0;
        try {
        	output.write(buffer, 0, bufferSize);
        	this.owner.downloadProgress.downloadedSize += bufferSize;
        	this.owner.downloadProgress.sessionDownloaded += bufferSize;
        	owner.reportMonitor();        	
        } catch(IOException ex) {
           return 6;
        } 
        
        if (this.owner.isCancelled()) {
            result = 2;
        }
        
        return result;
    }
}
