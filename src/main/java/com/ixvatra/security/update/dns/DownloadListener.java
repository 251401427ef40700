/*
 * Callback receiving the download stage, a result code and byte counts.
 */
package com.ixvatra.security.update.dns;

public interface DownloadListener {
    public void onProgress(int stage, int err, int bytesDownloadedInThisInvocation, Object obj);
}
