package com.alterel.ui.app.apk;

import android.text.TextUtils;

import com.alterel.util.INameFilter;

class ApkNameFilter implements INameFilter {
	final ApkFinder  finder;

	ApkNameFilter(ApkFinder finder) {
		this.finder = finder;
	}
	
	@Override
	public boolean accept(String dir, String filename, boolean isDir) {
		// Only regular files whose name ends in ".apk", in any letter case, are accepted.
		if(isDir || TextUtils.isEmpty(filename))
			return false;
		
		return filename.toLowerCase().endsWith(".apk");
	}
}
