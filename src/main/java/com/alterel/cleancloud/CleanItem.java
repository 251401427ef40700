/*
 * Describes one cleaning rule for a path: signature id, parent and sub paths, category, type and
 * version fields, a PathTemplate, and whether the resolved path exists. clone is shallow, so the
 * copy shares the template with the original. toString prints pathString, or defaultPath when
 * pathString is null or empty.
 */
package com.alterel.cleancloud;

import android.text.TextUtils;

public class CleanItem implements Cloneable {
	public String signId;
	public String parentPath;
	public String subPath;
	public int category;
	public int filterType = 0;
	public int scope = 0;
	public int cleanType = 0;
	public int ruleVersion = 0;
	public int rank = 0;
	public int pathType;
	public int sizeLimit;
	public String defaultPath;
	/**
	 * privacyType starts at -1, while the other counters start at 0.
	 */
	public int privacyType = -1;
	public int weight = 0;
	public PathTemplate template;
	public boolean pathExists;

	public String pathString;

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = (CleanItem) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[signId:").append(signId)
				.append(", mPath/String:")
				.append((TextUtils.isEmpty(pathString) ? defaultPath : pathString))
				.append(", mPrivacyType:").append(privacyType)
				.append(", mCleanType:").append(cleanType)
				.append(", mIsPathStringExist:").append(pathExists)
				.append("]");
		return sb.toString();
	}

}
