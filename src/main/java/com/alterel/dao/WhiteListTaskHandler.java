/*
 * Background handler that applies queued whitelist upserts to the DAO. Null items and items of any
 * other type are ignored.
 */
package com.alterel.dao;

import com.alterel.util.AsyncTaskBase;
import com.alterel.util.TaskItem;

public class WhiteListTaskHandler extends AsyncTaskBase {
	final TaskWhiteListDAO	dao;

	public WhiteListTaskHandler(TaskWhiteListDAO dao) {
		this.dao = dao;
	}

	@Override
	public void process(TaskItem item) {
		if (item == null)
			return;
		if ((item instanceof WhiteListUpsertTask)) {
			WhiteListUpsertTask task = (WhiteListUpsertTask) item;
			// Writes through this handler's own DAO, not the one stored on the task.
			this.dao.upsert(task.pkgName, task.title2, task.mark);
		}
	}
}
