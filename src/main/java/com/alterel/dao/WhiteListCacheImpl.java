/*
 * HashMap-backed whitelist cache filled from TaskWhiteListDAO.loadAll at construction and on
 * reload. Add, updateMark, remove and upsert change only the map and never write through the DAO.
 * Only reload takes the lock; the other methods read and write the map without it.
 */
package com.alterel.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteListCacheImpl implements WhiteListCache {

	private TaskWhiteListDAO dao;
	private Object lock = new Object();
	/**
	 * Keyed by package name. When loading, a later row with the same name replaces an earlier one.
	 */
	private Map entries = new HashMap();

	protected WhiteListCacheImpl(TaskWhiteListDAO dao) {

		if (dao == null) {
			throw new IllegalArgumentException("dao 不能为空");
		}

		this.dao = dao;
		// Construction blocks on a full read of the whitelist table.
		reload();
	}

	/**
	 * 加载或重新加载内存中的process白名单
	 */
	public void reload() {
		synchronized (lock) {
			entries.clear();

			List<TaskWhiteListMetaData> lstMeta = dao.loadAll();
			for (TaskWhiteListMetaData meta : lstMeta) {
				entries.put(meta.pkgName, meta);
			}
		}
	}

	@Override
	public void add(String pkgName, String title, int mark) {
		TaskWhiteListMetaData meta = new TaskWhiteListMetaData(mark, pkgName,
				title);
		entries.put(pkgName, meta);
	}

	@Override
	public TaskWhiteListMetaData getEntry(String pkgName) {
		return (TaskWhiteListMetaData) entries.get(pkgName);
	}

	/**
	 * 更新一条数据的mark
	 */
	public boolean updateMark(String pkgName, int mark) {
		boolean update = false;
		TaskWhiteListMetaData meta = (TaskWhiteListMetaData) entries
				.get(pkgName);
		if (meta != null) {
			// Mutates the stored object in place, so a caller still holding it from getEntry sees
			// the new mark. The title is left as it was.
			meta.mark = mark;
			entries.put(pkgName, meta);
			update = true;
		}
		return update;
	}

	@Override
	public void remove(String pkgName) {
		entries.remove(pkgName);
	}

	/*
	 * 判断是否存在于内存中
	 */
	public boolean contains(String pkgName) {
		TaskWhiteListMetaData meta = (TaskWhiteListMetaData) entries
				.get(pkgName);
		return meta != null;
	}

	@Override
	public void upsert(String strPkgname, String title2, int mark) {
		// An existing entry keeps its title and only its mark changes. A new entry gets title2.
		if (contains(strPkgname)) {
			updateMark(strPkgname, mark);
		} else {
			add(strPkgname, title2, mark);
		}

	}

}
