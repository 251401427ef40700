/*
 * Serializable description of a file to show, with its size, title, path, source activity and
 * optional extra text or data.
 */
package com.alterel.model;

import java.io.Serializable;

public class ViewFileEntry implements Serializable {
	public String description;
	public long size;
	public String title;
	public String realPath;
	public String fromActivity;
	public String other;
	public Object data;
	/**
	 * Stays -1 unless a caller sets it; neither constructor touches it.
	 */
	public int requestCode = -1;
	
	
	public ViewFileEntry(String description,String other , long size, String title, String realPath,String fromActivity) {
		this.description = description;
		this.size = size;
		this.title = title;
		this.realPath = realPath ;
		this.fromActivity = fromActivity;
		this.other = other;
	}
	/**
	 * Leaves other null; both constructors leave data null.
	 */
	public ViewFileEntry(String description , long size, String title, String realPath,String fromActivity) {
		this.description = description;
		this.size = size;
		this.title = title;
		this.realPath = realPath ;
		this.fromActivity = fromActivity;
	}
}
