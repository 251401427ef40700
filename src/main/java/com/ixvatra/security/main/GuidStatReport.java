/*
 * A statistics record for root guidance. Each setter stores one value under a short key: times as
 * longs, and codes and texts as ints or strings.
 */
package com.ixvatra.security.main;

import android.text.TextUtils;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GuidStatReport extends BaseStatsReporter {
    public GuidStatReport() {
        super("cmlite_root_guid");
    }

    @Override
    protected void reset() {
        super.reset();
    }

    public void setGuideText(int guideText) {
        putInt("guidtxt", guideText);
    }

    public void setTitleText(int titleText) {
        putInt("titletxt", titleText);
    }

    public void setSource(int source) {
        putInt("scome", source);
    }

    /**
     * Stores a millisecond value as a long, so long intervals are not cut short.
     */
    public void setRootStartTime(long ms_time) {
        putLong("rtime1", ms_time);
    }

    public void setRootEndTime(long ms_time) {
        putLong("rtime2", ms_time);
    }

    public void setRootResult(int result) {
        putInt("rresult", result);
    }

    /**
     * A null or empty name is stored as an empty string, so the rootapp key is written on every
     * call.
     */
    public void setRootApp(String rootapp) {
        if (!TextUtils.isEmpty(rootapp)) {
            putString("rootapp", rootapp);
        } else {
            putString("rootapp", "");
        }
    }
}
