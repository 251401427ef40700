/*
 * Describes one clean action on junk: title and subtitle text, clean and scan types, counts for
 * files, errors, pending and retried work, a path with an int key, and a cloud signature. It adds
 * no ordering or name of its own. compareTo always returns 0 and getName always returns null, so
 * any sort or lookup by name treats these items as equal and nameless.
 */
package com.drarivik.cleaner.bean;

public class JunkCleanItem extends JunkInfoBase {
	private String title;
	private String subtitle;
	private int cleanType;
	private int scanType;
	private int fileCount;
	private int errorCount;
	private int pendingCount = 0; 
	private int retryCount = 0;
	private String path;
	private String signature;
	private int pathKey;

	public JunkCleanItem() {
		super(1);
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	@Override
	public int getCleanType() {
		return cleanType;
	}
	
	@Override
	public void setCleanType(int cleanType) {
		this.cleanType = cleanType;
	}
	
	public int getFileCount() {
		return fileCount;
	}
	
	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}
	
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	
	public int getPendingCount() {
		return pendingCount;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * The cloud signature of a root cache group; null or "0" keeps it out of the cloud report.
	 */
	public String getSignature() {
		return signature;
	}

	public int getPathKey() {
		return pathKey;
	}

	@Override
	public String getName() {
		return null;
	}
	
	/**
	 * Every pair compares equal, so a stable sort such as Collections.sort leaves the items in
	 * their input order.
	 */
	@Override
	public int compareTo(JunkInfoBase another) {
		return 0;
	}	
	
    @Override
    public int getScanType() {
        return scanType;
    }
    
    @Override
    public void setScanType(int scanType) {
        this.scanType = scanType;
    }
}
