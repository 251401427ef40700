/*
 * Downloads a URL over HttpURLConnection into a local file, streaming 8 KB chunks through a
 * DownloadWriter. download opens the file, reports stage 1, delegates to readHttpResponse, then
 * reports stage 3 with the final code; readHttpResponse reports stage 2 per chunk. Code 1000 means
 * success, and other codes identify the failure.
 */
package com.ixvatra.security.update.dns;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpDownloader extends AbstractDownloader {

    protected StringBuilder content = null;

    public HttpDownloader() {
    }

    /**
     * Creates the content builder once, on the first non-null buffer.
     */
    protected void ensureContent(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        if (content == null) {
            content = new StringBuilder();
        }
    }
    
	@Override
	public boolean download(String strURL, String localPath,
			DownloadListener listener, Object obj) {
		boolean result = false;
		this.url = strURL;
		this.localPath = localPath;
		// An empty URL or path returns false before the listener is stored, so no callback fires.
		if (TextUtils.isEmpty(strURL) ||TextUtils.isEmpty(localPath))
		{
		    return result;
		}
		
		this.listener = listener;

		DownloadWriter writer = null;
		int nerror = 1000;
		FileOutputStream fos = null;
		try {
			// 创建文件
			fos = new FileOutputStream(localPath);
            writer = new DownloadWriter(this, fos);
            
            listener.onProgress(1,
            		1000, 0, null);
			DebugLog.getInstance().log(strURL);
			nerror = readHttpResponse(strURL, writer, obj);
			if (1000 == nerror) {
				result = true;
				// A null builder becomes an empty string, so on success the listener receives a
				// non-null response object.
				String response = (content == null) ? 
						"" : 
						content.toString();
                listener.onProgress(3,
		    			nerror, downloadedBytes, response);
			} else
                listener.onProgress(3,
                		nerror, downloadedBytes, errorMessage);
		} catch (FileNotFoundException ex) {
			// A FileNotFoundException from opening localPath maps to 1018; any other exception
			// maps to 1017.
			listener.onProgress(3,
					1018, downloadedBytes, null);
			ex.printStackTrace();
			DebugLog.getInstance().log(" download exception " + ex.getMessage());
		} catch (Exception ex) {
			listener.onProgress(3,
                	1017, downloadedBytes, null);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
		}

		return result;
	}

	protected int readHttpResponse(String strURL, DownloadWriter writer,
			Object obj) {
		int iError = 1000;
		InputStream inputStream = null;
		URL url = null;
		HttpURLConnection con = null;
		try {

			url = new URL(strURL);
			con = (HttpURLConnection) url.openConnection();

			// Both timeouts are 55 seconds; expiry during connect or read surfaces as a
			// SocketTimeoutException, code 1019.
			con.setConnectTimeout(55000);
			con.setReadTimeout(55000);
			con.setUseCaches(false);

			con.connect();
			int nResponseCode = 0;
			if (con instanceof HttpURLConnection) {
				nResponseCode = con.getResponseCode();
			} else {
				nResponseCode = 1000;
			}
			// HTTP errors become 2000 plus the status before any body is read, so 404 gives 2404;
			// the finally block still disconnects.
			if (nResponseCode >= 400) {
				iError = 2000 + nResponseCode;
				return iError;
			}

			inputStream = con.getInputStream();
			byte[] buf = new byte[8192];
			int len = 0;
			while ((len = inputStream.read(buf)) > 0) {
				iError = writer.writeChunk(buf, len);

				// Any writer code other than 1000, such as 1002 when finished, stops the loop and
				// is returned.
				if (1000 != iError) {
					break;
				}
				// The stage-2 report carries the byte total from before this chunk is added.
				listener.onProgress(
						2, iError,
						downloadedBytes, null);
				downloadedBytes += len;
				ensureContent(buf);
			}

		} catch (UnknownHostException ex) {
			// Catch order matters: UnknownHostException and SocketTimeoutException are
			// IOExceptions, so they must come before the IOException clause to keep their own
			// codes.
			iError = 1011;
			errorMessage = ex.getMessage();

		} catch (SocketTimeoutException ex) {
			iError = 1019;
			errorMessage = ex.getMessage();
		} catch (IOException ex) {
			iError = 1020;
			errorMessage = ex.getMessage();
		} catch (Exception ex) {
			iError = 1010;
			errorMessage = ex.getMessage();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ex) {

				}
				inputStream = null;
			}
			if (con != null) {
				con.disconnect();
				con = null;
			}
		}

		return iError;
	}


}
