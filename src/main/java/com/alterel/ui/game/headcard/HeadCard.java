/*
 * Base type for all head cards: it keeps the argument bundle and a sort rank, and supplies the
 * daily show quota that every subclass checks at the start of shouldShow. The quota reads a
 * per-day count and the last show time from app preferences, with its limits taken from cloud
 * config.
 */
package com.alterel.ui.game.headcard;

import android.os.Bundle;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppPreferences;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.TimeUtil;

public abstract class HeadCard {
    protected Bundle args;
    /**
     * Stays -1 until a subclass constructor or HeadCardManager sets it. Lower values sort first.
     */
    protected int sortOrder = -1;
    public HeadCard(Bundle bundle) {
        args = bundle;
    }
    public void setSortOrder(int order) {
        sortOrder = order;
    }
    public boolean isShowAllowed() {
        boolean allow = false;
        int maxTimes = CloudConfigReader.getInt("switch",
                "headcard_showed_max_count_one_day",
                2);
        long intervalTimeMilli = CloudConfigReader.getInt("switch",
                "headcard_showed_interval_time",
                4);
        // The config value is in hours, so the default 4 becomes 4 * 3600000 = 14400000 ms.
        intervalTimeMilli *= 60L * 60L * 1000L;

        long firstAboutHeadcardTime = AppPreferences.getInstance(MoSecurityApplication.getInstance())
                .getHeadCardShowTime();
        // A stored time from an earlier day resets the count to 0, so the limit applies per
        // calendar day.
        if (false == TimeUtil.isSameDay(firstAboutHeadcardTime)) {
            AppPreferences.getInstance(MoSecurityApplication.getInstance()).setHeadCardShowCount(0);
        }
        int alreadlyShowedTimes = AppPreferences.getInstance(MoSecurityApplication.getInstance()).getHeadCardShowCount();
        long oneIntervalTime = Math.abs(System.currentTimeMillis() - firstAboutHeadcardTime);

        // Example with the defaults: 1 show of 2 and 3 hours since the stored time gives false
        // because 3 h < 4 h. After 5 hours it gives true.
        if (alreadlyShowedTimes < maxTimes) {
            allow = true;
            if (oneIntervalTime < intervalTimeMilli) {
                allow = false;
            }
        }
        return allow;
    }

    //在过滤配置中查找排序所用的key
    public abstract int getFilterKey();

    /**
     * 是否显示卡片
     * @return true表示显示
     */
    public abstract boolean shouldShow();

    public abstract int getCardId();
}
