/*
 * Reports a game launch request. It takes the launch cost from the two timestamps and reads the
 * stored requested and free memory values. Only when the requested value is non-zero does it look
 * up the cloud record time, send the report, record when it reported and reset both stored values
 * to 0.
 */
package com.alterel.ui.game;

import com.alterel.cleancloud.CloudRecord;
import com.alterel.common.CommonUtils;
import com.alterel.util.AppInfoHelper;

class ReportRunnable implements Runnable {
    final GameBoxContentFragment fragment;
    private String packageName;
    private long startTime;
    private long endTime;

    ReportRunnable(GameBoxContentFragment fragment, String packageName, long startTime, long endTime) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        String appName = CommonUtils.getAppLabel(packageName);
        // Sent as text. For example, a start at 2000 and an end at 2450 give "450".
        long cost = endTime - startTime;
        long requestMem = GameTipHelper.getInstance().getLongValue("request_mem");
        long sysFree = GameTipHelper.getInstance().getLongValue("sys_free_mem");
        // A stored value of 0 means there is nothing to report, and clearRequestStats sets it back
        // to 0 after each report.
        if (0 != requestMem) {
            CloudRecord cloudRecord = AppInfoHelper.getInstance().getCloudRecord(packageName);
            // -1 is sent when the package has no cloud record.
            long cloudTime = (cloudRecord != null) ? cloudRecord.getTime() : -1;
            GameReport.reportGameRequest(packageName, endTime, requestMem, sysFree, String.valueOf(cost), appName, cloudTime);
            GameTipHelper.getInstance().setGameStartLastReportTime(System.currentTimeMillis());
            // Resetting both values stops a later run from reporting the same figures again.
            clearRequestStats();
        }
    }

    private void clearRequestStats() {
        GameTipHelper.getInstance().setLongValue("request_mem", 0);
        GameTipHelper.getInstance().setLongValue("sys_free_mem", 0);
    }
}
