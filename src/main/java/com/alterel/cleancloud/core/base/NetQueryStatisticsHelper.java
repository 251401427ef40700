/*
 * Gathers network query statistics in a CpuSnapshotRecords object and, in debug mode, reports each
 * failed fuzzy-hit query through the config. A caller takes a start time from recordRequestStart
 * and passes each QueryResult through tallyResponse, which counts error codes and collects
 * failures. It then hands the start time and the collected list to recordResult, which adds byte
 * counts and elapsed time and triggers reporting. resetStats swaps in a fresh record object
 * instead of zeroing the current one.
 */
package com.alterel.cleancloud.core.base;

import android.os.SystemClock;
import android.util.Log;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.report.CpuSnapshotRecords;
import com.alterel.cleancloud.core.report.NetQueryFailure;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 请求统计辅助信息的存取 ..
 */
public class NetQueryStatisticsHelper
{
    /**
     * 用于统计错误上报时的标记 ..
     */
    private int                type;
    /**
     * 上报中附带的标志 ..
     */
    private boolean            reportEnabled = false;
    /**
     * 统计信息 ..
     */
    private volatile CpuSnapshotRecords stats = null;
    
    public NetQueryStatisticsHelper()
    {
        stats = new CpuSnapshotRecords();
    }
    
    /**
     * @return CpuSnapshotRecords
     */
    public CpuSnapshotRecords getStats()
    {
        return stats;
    }
    
    /**
     * 清理统计信息 ..
     */
    public void resetStats()
    {
        stats = new CpuSnapshotRecords();
    }
    
    /**
     * 记录查询开始 ..
     * @return startTime
     */
    public long recordRequestStart()
    {
        // Uses uptimeMillis, the same clock that recordResult reads, so the difference is elapsed
        // time unaffected by wall-clock changes.
        long startTime = SystemClock.uptimeMillis();
     
        ++ stats.netQueryCount;
        return startTime;
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
    
    /**
     * 记录分析次数 ..
     */
    public void recordRequest() {
        
        ++ stats.queryCount;
    }

    /**
     * 分析返回值 ..
     */
    public ArrayList tallyResponse(boolean isFuzzyHit, int pkgNum, QueryResult qr, ArrayList errors)
    {
        if (null != qr) {
            // Read into a local so that every counter in this call lands on one record, even if
            // resetStats replaces the field meanwhile.
            CpuSnapshotRecords stats = this.stats;
            // Codes -2 to -6 each have their own counter, and any other non-zero code only reaches
            // errorResultCount below. A -2 with an HTTP 404 response also raises http404Count.
            switch (qr.errorCode) {
            case -6:
                ++ stats.error6Count;
                break;
            case -5:
                ++ stats.error5Count;
                break;
            case -4:
                ++ stats.error4Count;
                break;
            case -3:
                ++ stats.error3Count;
                break;
            case -2:
                ++ stats.error2Count;
                if (qr.responseCode == 404)
                	++ stats.http404Count;
                break;
            }
            
            // Example: errorCode -3 on a fuzzy hit raises error3Count, errorResultCount and
            // fuzzyHitErrorCount, and appends qr to errors, creating a list of capacity 3 if it
            // was null. The list, which may be new, is returned.
            if (qr.errorCode != 0) {
                ++ stats.errorResultCount;
                if (isFuzzyHit) {
                    ++ stats.fuzzyHitErrorCount;
                    if (null == errors) {
                        errors = new ArrayList(3);
                    }
                    errors.add(qr);
                }
            }
        }
        return errors;
    }
    
    /**
     * 分析返回值 ..
     */
    public void recordResult(
            CleanCloudConfig config,
            boolean isFuzzyHit, 
            long startTime, 
            int requestDataSize,
            ArrayList netQueryErrors,
            QueryResult qr)
    {
        long ts = SystemClock.uptimeMillis();

        CpuSnapshotRecords stats = getStats();
        // A null result counts as a failure. A success adds fixed amounts of 320 and 144 on top of
        // the request and response sizes.
        if (null != qr && qr.errorCode == 0) {
            stats.sentBytes += 320;
            stats.sentBytes += requestDataSize;
            stats.receivedBytes += 144;
            if (null != qr.data) {
                // A dataSize of 0 or -1 falls back to the array length, so dataSize 0 with a
                // 2048-byte array adds 2048.
                if (qr.dataSize == 0 || qr.dataSize == -1) {
                    stats.receivedBytes += qr.data.length;
                }
                else {
                    stats.receivedBytes += qr.dataSize;
                }
            }
        }
        else {
            ++stats.failedQueryCount;
            if (isFuzzyHit)
                ++ stats.fuzzyHitFailedQueryCount;
        }
        // Elapsed time is added for failures as well as successes.
        stats.totalQueryTime += (ts - startTime);
        
        reportAll(config, netQueryErrors, requestDataSize, (null != qr && qr.errorCode == 0));
    }
    
    /**
     * 错误信息上报 ..
     */
    private void reportAll(
            CleanCloudConfig config,
            ArrayList netQueryErrors, 
            int requestDataSize,
            boolean onOff)
    {
        // Nothing is reported unless the config exists, is in debug mode and errors were
        // collected.
        if (null != config && config.isDebugMode() && null != netQueryErrors) {
            Iterator it = netQueryErrors.iterator();
            while (it.hasNext()) {
                reportFailure(config, (QueryResult)it.next(), requestDataSize, onOff);
            }
        }
    }
    
    /**
     * 错误信息上报 ..
     */
    private void reportFailure(CleanCloudConfig config, QueryResult qr,
            int requestDataSize, boolean onOff) {
        Log.e("NetQueryStatisticsHelper", "CleanCloud network query error, type:" + type+ " ErrorCode:" + qr.errorCode + " ResponseCode:" + qr.responseCode);
        int networkType = NetworkStatus.getNetworkType();
        // The error code is reported as a positive number, so -5 becomes 5.
        int nErrCode_positive = qr.errorCode;
        if (nErrCode_positive < 0)
            nErrCode_positive = nErrCode_positive * (-1);
        
        NetQueryFailure r = new NetQueryFailure();
        r.queryType = this.type;
        if (reportEnabled)
            r.reportEnabled = true;
        else 
            r.reportEnabled = false;
        
        if (onOff)
            r.succeeded = true;
        else
            r.succeeded = false;
        r.networkType = networkType;
        r.errorCode = nErrCode_positive;
        r.responseCode = qr.responseCode;
        r.requestSize = requestDataSize;
        r.info = qr.info;

        // The serialized failure goes to the config under a fixed property key.
        config.setProperty("cm_cleancloud_queryfailed", r.toReportData());
    }
}
