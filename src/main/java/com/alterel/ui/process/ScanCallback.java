/*
 * Receives the loader's source code, 0 to 3, and the entries found.
 */
package com.alterel.ui.process;

import java.util.List;

public abstract interface ScanCallback {
    public abstract void onResult(int source, List<CpuAppEntry> list);
}
