/*
 * Holds one fingerprint row: media id, last-modified time, fingerprint string and the similar
 * flag, as PicFingerDao reads and writes them.
 */
package com.drarivik.cleaner.JunkSimilardatabase;

public class PicSimilarFingerCache {
	public long id;
	public long lastModified;
	public String finger; 
	public boolean similar;

	public PicSimilarFingerCache(long id, String finger, long lastModified, boolean similar) {
		super();
		this.id = id;
		this.finger = finger;
		this.lastModified = lastModified;
		this.similar = similar;
	}

	@Override
	public String toString() {
		return "PicSimilarFingerCache [id=" + id + ", lastModified=" + lastModified + ", finger=" + finger + "]";
	}
}
