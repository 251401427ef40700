package com.alterel.ui.process;

import com.alterel.watcher.AbnormalCpuApp;

import java.util.Comparator;

/**
 * CPU异常应用比较器.
 */
final class AbnormalCpuAppComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByLastTime((AbnormalCpuApp) obj1, (AbnormalCpuApp) obj2);
    }

    /**
     * Returns 1 when app1 is newer, -1 when app1 is older and 0 otherwise.
     */
    public int compareByLastTime(AbnormalCpuApp app1, AbnormalCpuApp app2) {
        return app1.lastAbnormalTime > app2.lastAbnormalTime ? 1
                : (app1.lastAbnormalTime < app2.lastAbnormalTime ? -1 : 0);
    }
}
