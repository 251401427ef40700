/*
 * Callback contract for scan progress updates and for the list of scanned items.
 */
package com.alterel.scan2;

import java.util.List;

public interface ScanListener {
	
	public void onProgress(int progress);
	
	public void onScanned(List items);

}
