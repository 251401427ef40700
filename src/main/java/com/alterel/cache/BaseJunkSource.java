/*
 * Exposes the path of whatever item getItem returns, giving null when there is no item or its path
 * is empty.
 */
package com.alterel.cache;

import android.text.TextUtils;

public abstract class BaseJunkSource implements JunkPathSource {

	@Override
	public String getPath() {
        JunkItem junkitem = getItem();
        return junkitem == null || TextUtils.isEmpty(junkitem.getPath()) ? null : junkitem.getPath();
	}

	public abstract JunkItem getItem();
}
