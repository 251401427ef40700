/*
 * Builds and sends one SlimmingReport for a move action. Totals come from group 0 of the
 * activity's adapter, the cleaned count and size come from the given list, and the activity's
 * source type is mapped to a report flag. All activity state is read when run() executes, not when
 * the task is built.
 */
package com.alterel.functionactivity;

import java.util.List;

import com.alterel.model.AppPackageInfo;
import com.alterel.ui.space.report.SlimmingReport;

/**
 * 报告统计task
 */
class BaseMovementReportTask implements Runnable {
    final BaseMovementActivity activity;
    final List list;
    final int position;

    BaseMovementReportTask(BaseMovementActivity activity, List list, int position) {
        this.activity = activity;
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        int totalNum;
        long totalSize;
        int cleanNum = 0;
        long cleanSize = 0;
        int source = -1;

        // With no adapter, both totals fall back to 0.
        totalNum = (activity.adapter != null)
                ? activity.adapter.getChildrenCount(0) : 0;
        totalSize = (activity.adapter != null)
                ? activity.adapter.getGroupSize(0) : 0;

        // A null or empty list leaves cleanNum and cleanSize at 0. Each element is cast to
        // AppPackageInfo, so the list must hold only that type. For example, two apps of 3 and 5
        // bytes give cleanSize 8 and cleanNum 2.
        if (list != null && list.size() > 0) {
            for (Object appMoveInfo : list) {
                AppPackageInfo info = (AppPackageInfo) appMoveInfo;
                cleanSize += info.getCodeSizeBytes();
            }
            cleanNum = list.size();
        }

        // For example, sourceType 55 gives flag 1 and 101 gives flag 4. Any unlisted type keeps
        // the flag at -1.
        switch (activity.sourceType) {
            case 4:
                source = 2;
                break;
            case 2:
                source = 3;
                break;
            case 55:
                source = 1;
                break;
            case 101:
                source = 4;
                break;
            case 102:
                source = 5;
                break;
            default:
        }

        SlimmingReport report = new SlimmingReport();
        report.setFlag(source);
        report.setType1(7);
        report.setPageId(2);
        report.setButtonType(position);
        report.setCleanSize(cleanSize);
        report.setCleanNum(cleanNum);
        report.setTotalNum(totalNum);
        report.setTotalSize(totalSize);
        report.report();
    }
}
