/*
 * Writes downloaded chunks to a file for an HttpDownloader and signals through result codes when
 * to stop.
 */
package com.ixvatra.security.update.dns;

import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadWriter  {
	FileOutputStream output;
	final HttpDownloader owner;
	public DownloadWriter(HttpDownloader owner, FileOutputStream output) {
		this.owner = owner;
		if (output != null) {
			this.output = output;
		} 
	}

	public int writeChunk(byte[] buffer, int bufferSize) {
		// Returns 1000 to continue, 1006 on a write failure, or 1002 when the owner reports
		// finished; a null stream skips the write.
		int result = 1000;
		try {
			if (output != null) {
				output.write(buffer, 0, bufferSize);
			} 
		} catch (IOException ex) {
			result = 1006;
			return result;
		}

		if (owner.isFinished()) {
			result = 1002;
		}

		return result;
	}


}
