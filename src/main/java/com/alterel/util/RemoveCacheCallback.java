/*
 * Removes the record for the reported name from the PackageChangeHandler's DAO.
 */
package com.alterel.util;

class RemoveCacheCallback implements PathCallback {

	private final PackageChangeHandler handler;

	RemoveCacheCallback(PackageChangeHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onPath(String item) {
		handler.dao.remove(item);
	}

}
