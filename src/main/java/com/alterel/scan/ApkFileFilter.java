/*
 * Accepts or rejects a file given the APKModel that describes it.
 */
package com.alterel.scan;

import com.alterel.model.APKModel;

import java.io.File;

public interface ApkFileFilter{
	public abstract boolean accept(File file,APKModel apkModel);
}
