/*
 * Owns an IProcScanFilter and calls its uninitialize when the garbage collector finalizes the
 * holder, if a filter is set.
 */
package com.alterel.func.process;

import com.alterel.libsinterface.process.IProcScanFilter;

public class ProcScanFilterHolder {
	private IProcScanFilter scanFilter;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(scanFilter != null) {
			scanFilter.uninitialize();
		}
	}

	
}
