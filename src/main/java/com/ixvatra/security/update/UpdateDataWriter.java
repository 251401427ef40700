package com.ixvatra.security.update;

import java.io.FileOutputStream;
import java.io.IOException;

class UpdateDataWriter implements
        ChunkProcessor {
	final DataUpdateTask outer;
	final FileOutputStream output;
	UpdateDataWriter(
			DataUpdateTask _out,
			FileOutputStream file) {
		this.outer = _out;
		this.output = file;
	}
	
    @Override
    public int processBuffer(byte[] buffer, int bufferSize) {
        int result = 0;
        try {
        	output.write(buffer, 0, bufferSize);
        	this.outer.downloadProgress.downloadedSize += bufferSize;
        	this.outer.downloadProgress.sessionDownloaded += bufferSize;
        	outer.reportMonitor();        	
        } catch(IOException ex) {
           return 6;
        } 
        
        if (this.outer.isCancelled()) {
            result = 2;
        }
        
        return result;
    }
}
