/*
 * Downloads a URL over HttpURLConnection and streams it in 8 KiB chunks to a DownloadWriter,
 * optionally hashing the bytes with MD5 on the way and comparing the hex result with the expected
 * value. Each outcome is a numeric code: 1000 means success, an HTTP status of 400 or above
 * becomes the status plus 2000, and transport failures map to fixed codes in the catch blocks. The
 * stream and the connection are closed in finally on every path, including the early returns.
 */
package com.ixvatra.security.update.dns;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import com.ixvatra.security.update.StringUtils;

public class Md5HttpDownloader extends HttpDownloader {
	@Override
    protected int readHttpResponse(String strUrl, DownloadWriter writer,
    		Object expectedMd5) {
        int nResult = 1000;
		HttpURLConnection  conn = null;
        InputStream  is = null;
        MessageDigest digest = null;
        // expectedMd5 must be a String or null; anything else throws ClassCastException here,
        // outside the try, so it is not turned into a code.
        String strMd5 = (String) expectedMd5;
        
        try {
            URL url = new URL(strUrl);

            conn = (HttpURLConnection) url.openConnection();
            
            conn.setConnectTimeout(55000);
            conn.setReadTimeout(55000);
            conn.setUseCaches(false);

            conn.connect();

            if ((conn instanceof HttpURLConnection)) {

                HttpURLConnection httpConnection = conn;
                int nResponse = httpConnection.getResponseCode();
                
                // For example, a 404 reply returns 2404 without reading the body.
                if (nResponse >= 400) {
                	return nResponse + 2000;
                }
            }
            
            is = conn.getInputStream();
            
            if(strMd5 != null) {
            	digest = MessageDigest.getInstance("MD5");
            	is = new DigestInputStream(is, digest);
            }
            
            byte []buf = new byte[1024 * 8];
            int nRead = 0;
            while ((nRead = is.read(buf)) > 0) {
                
        		nResult = writer.writeChunk(buf, nRead);
        		
        		// A writer result other than 1000 stops the download at once and is passed back
        		// unchanged.
        		if (nResult != 1000) {
        			return nResult;
        		}
                listener.onProgress(2, 1000, this.downloadedBytes, null);
	            downloadedBytes += nRead;
	            ensureContent(buf);

            }
            if(digest != null){
            	String actualMd5 = StringUtils.toHexString(digest.digest());
            	// The comparison ignores case, so an upper-case expected hash matches.
            	if(actualMd5.compareToIgnoreCase(strMd5)!=0){
            		return 1009;
            	}
            }
        } catch (UnknownHostException e) {
	        nResult = 1011;
            errorMessage = e.getMessage();
        } catch (SocketTimeoutException e) {
	        nResult = 1019;
            errorMessage = e.getMessage();
        } catch (IOException e) {
	        nResult = 1020;
            errorMessage = e.getMessage();
        } catch (Exception e) {
	        nResult = 1010;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {}
            }
        	if (conn != null) {
        		conn.disconnect();
        	}
        }
        
        return nResult;
    }

}
