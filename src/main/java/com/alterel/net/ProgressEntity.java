/*
 * Upload entity for POST bodies that writes its bytes in chunks and reports each step to the
 * owning AsyncRequest as upload progress (type 0), only when the request's compressed flag is set.
 * Chunk size follows HttpExecutor.chooseBufferSize, at least 1024 bytes, with a 10 ms pause after
 * each chunk.
 */
package com.alterel.net;

import com.ixvatra.security.MoSecurityApplication;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ByteArrayEntity;

class ProgressEntity extends ByteArrayEntity {

	private Request request = null;
	private AsyncRequest owner = null;
	/**
	 * Holds the byte count reported by the previous write; once a full write sets it to the
	 * length, a repeated writeTo reports nothing.
	 */
	private int lastSize = 0;

	public ProgressEntity(byte[] b, Request httpReq, AsyncRequest m) {
		super(b);
		request = httpReq;
		owner = m;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		int currentProgress = 0;
		int count = content.length;
		int isize = HttpExecutor.chooseBufferSize(
				MoSecurityApplication.getInstance().getApplicationContext());
		if (isize <= 1024) {
			isize = 1024;
		}
		if (count <= isize) {
			super.writeTo(outstream);
			if (count > lastSize && request.getCompressed() && owner != null) {
				owner.reportProgress(0, count, count);
			}
			lastSize = count;
		} else {
			// Example: 250000 bytes with 102400-byte chunks write 102400 and 204800 in the loop,
			// then the last 45200, reporting 102400, 204800 and 250000 of 250000.
			while ((count - currentProgress) >= isize) {
				outstream.write(content, currentProgress, isize);
				currentProgress += isize;
				if (count > lastSize && request.getCompressed() && owner != null) {
					owner.reportProgress(0, currentProgress, count);
				}
				lastSize = currentProgress;
				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {

				}
			}
			outstream.write(content, currentProgress, (count - currentProgress));
			if (count > lastSize && request.getCompressed() && owner != null) {
				owner.reportProgress(0, count, count);
			}
			lastSize = count;
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {

			}
			outstream.flush();
		}
	}

}
