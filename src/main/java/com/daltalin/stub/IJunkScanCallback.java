/*
 * Callback that receives scan progress for each path and then each cache item that is found.
 */
package com.daltalin.stub;

public interface IJunkScanCallback {
	public boolean onProgress(String path, int category);		//扫描进度回调
	public void onFoundItem(IDaltaLinItem item);					//找到缓存回调
}
