/*
 * Contract for a scan source that can set a listener, start with options, stop, and return its
 * items.
 */
package com.alterel.scan2;

import android.content.Context;

import java.util.List;

public interface ScanProvider {
	
	public void setListener(ScanListener listener);
	
	public boolean startScan(Context context, ScanOptions options);
	
	public void stop();
	
	public List getItems();

}
