/*
 * Scan task that blocks until the filter list finishes loading and then reports success; it does
 * not consult the cancel signal.
 */
package com.alterel.scan3;

import com.alterel.filter.FilterVersion;

public class UpdateFilterListWaitTask extends BaseScanTask {

    public static String NAME = "UpdateFilterListWaitTask";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean scan(CancelSignal cancel) {
        FilterVersion.waitIfLoading();
        return true;
    }
}
