/*
 * Holder of a package name, title and mark, tied to the TaskWhiteListDAO it was built with.
 */
package com.alterel.dao;

class WhiteListEntry {

	final TaskWhiteListDAO dao;
	
	public String pkgName;
	public String title;
	public int mark;

	WhiteListEntry(TaskWhiteListDAO dao) {
		this.dao = dao;
	}
}
