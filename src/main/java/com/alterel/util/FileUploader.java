/*
 * Posts one file to a server as a single-part multipart/form-data request and reports whether the
 * server accepted it. The body is built by hand: an opening boundary, a part header that carries
 * the given name as filename, the file's raw bytes in 1 KB blocks, then the closing boundary.
 * Success is read from the first line of the response body.
 */
package com.alterel.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploader {

	/**
	 * Returns true only when the first response line, trimmed, is "0". Any exception from
	 * connecting, reading the file or reading the reply is printed and yields false.
	 */
	public static boolean uploadFile(String name, String server, File file) {
		boolean ret = false;
		final String newLine = "\r\n";
		final String boundaryPrefix = "--";
		final String boundary = "7d51e5840296";
		final int blockLen = 1024;

		try {
			byte[] buf = new byte[blockLen];
			HttpURLConnection uploadhc = (HttpURLConnection) new URL(server).openConnection();
			uploadhc.setConnectTimeout(10000);
			uploadhc.setReadTimeout(10000);
			uploadhc.setDoInput(true);
			uploadhc.setDoOutput(true);
			uploadhc.setUseCaches(false);
			uploadhc.setRequestMethod("POST");
			uploadhc.setRequestProperty("Connection", "Keep-Alive");
			uploadhc.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			uploadhc.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;");
			DataOutputStream dos = new DataOutputStream(uploadhc.getOutputStream());
			// The boundary written here must match the one declared in the Content-Type header,
			// with two dashes in front. The blank line after the part header separates it from the
			// file bytes.
			dos.writeBytes(boundaryPrefix + boundary + newLine);
			dos.writeBytes("Content-Disposition: form-data; name=\"filename\"; filename=\"" + name + "\"" + newLine);
			dos.writeBytes(newLine);
			dos.flush();

			FileInputStream fis = new FileInputStream(file);
			int rl;
			while ((rl = fis.read(buf, 0, blockLen)) > 0) {
				dos.write(buf, 0, rl);
			}
			fis.close();
			dos.writeBytes(newLine);
			// The closing delimiter has two dashes on both sides of the boundary and ends the only
			// part.
			dos.writeBytes(boundaryPrefix + boundary + boundaryPrefix + newLine);
			dos.flush();
			dos.close();

			DataInputStream dis = new DataInputStream(uploadhc.getInputStream());
			String rp = dis.readLine();
			// A reply line of " 0 " counts as success, while "1" or an empty body gives false.
			if (rp != null && rp.trim().equals("0")) {
				ret = true;
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
