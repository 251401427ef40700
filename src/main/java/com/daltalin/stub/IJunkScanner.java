/*
 * Scanner contract: start a standard or an advanced scan that reports through a callback, and end
 * it with endScan.
 */
package com.daltalin.stub;

import android.content.Context;

public interface IJunkScanner {
    final int TYPE_STARND = 1;
    final int TYPE_ADVANCE = 2;
    final int VERSION_OF_JAR = 1;
    public void startScan(Context context, int scan_type, IJunkScanCallback callback);
    public void endScan();
}
