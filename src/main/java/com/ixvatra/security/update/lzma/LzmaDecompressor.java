/*
 * Decompresses one LZMA file into another by streaming it through LzmaInputStream in 16 KB chunks.
 * It returns 0 on success, or 1 after printing the message of any I/O failure, including a missing
 * input file.
 */
package com.ixvatra.security.update.lzma;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LzmaDecompressor {

	public int decompressFile(String input, String output) {
		int status = 0;
		LzmaInputStream mInputStream;
		OutputStream mOutputStream;

		try {
			File inputFile = new File(input);
			mInputStream = new LzmaInputStream(new FileInputStream(inputFile));
			mOutputStream = new FileOutputStream(new File(output));

			byte[] readBuffer = new byte[16384];

			int offset = mInputStream.read(readBuffer);

			// The loop stops once read returns less than 1, so both the usual -1 at end of stream
			// and a zero-length read end copying. Only the first offset bytes of each chunk are
			// written.
			while (offset >= 1) {
				mOutputStream.write(readBuffer, 0, offset);
				offset = mInputStream.read(readBuffer);
			}

			mInputStream.close();
			mOutputStream.close();
		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());
			status = 1;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			status = 1;
		}
		return status;
	}

}
