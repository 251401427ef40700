/*
 * Byte counts for one download: total expected size and bytes written so far.
 */
package com.ixvatra.security.update;

public class UpdateProgress {
    public int totalSize;
    public int downloadedSize;
}
