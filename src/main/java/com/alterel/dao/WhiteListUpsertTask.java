/*
 * Queued request to upsert one whitelist row, carrying the package name, title and mark that
 * WhiteListTaskHandler applies.
 */
package com.alterel.dao;

import com.alterel.util.TaskItem;

class WhiteListUpsertTask extends TaskItem {
	final TaskWhiteListDAO dao;
	String pkgName;
	String title2;
	int mark;

	WhiteListUpsertTask(TaskWhiteListDAO dao, String pkgName,
			String title2, int mark) {
		this.dao = dao;
		this.pkgName = pkgName;
		this.title2 = title2;
		this.mark = mark;
		// Sets the inherited title field to a readable summary, e.g. "a, b, 1".
		title = (this.pkgName + ", " + this.title2 + ", " + this.mark);
	}
}
