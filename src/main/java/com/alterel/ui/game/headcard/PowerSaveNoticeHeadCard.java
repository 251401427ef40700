/*
 * Power save notice head card. After the shared quota check it shows when the bundle's base_state
 * is 3 and the power save ignore count is under a cloud maximum, 5 by default. The notice must
 * also not be marked ignored in settings, and the last ignore time must not be today. Its default
 * rank is 6 and its filter key is 4.
 */
package com.alterel.ui.game.headcard;

import android.os.Bundle;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.TimeUtil;

public class PowerSaveNoticeHeadCard extends HeadCard{
    public PowerSaveNoticeHeadCard(Bundle args) {
        super(args);
        sortOrder = 6;
    }

    @Override
    public int getFilterKey() {
        return 4;
    }

    @Override
    public boolean shouldShow() {
        if (args == null) {
            return false;
        }
        if(!isShowAllowed()){
            return false;
        }
        MoSecurityApplication application = MoSecurityApplication.getInstance();
        int todayIgnoreCount = AppPreferences.getInstance(application).getPowerSaveIgnoreCount();
        int powerSaveNoticeIgnoredMaxTimes = CloudConfigReader.getInt(
                "switch",
                "ignore_power_save_mode_on_count", 5);
        // Both the count limit and the same-day test must pass. So one ignore recorded today, a
        // count of 1 of 5, already hides the card until the next day.
        if (args != null &&
                3 == args.getInt("base_state")
                && todayIgnoreCount < powerSaveNoticeIgnoredMaxTimes
                && false == AppSettings.getInstance(application).isPowerSaveNoticeIgnored()
                && false == TimeUtil.isSameDay(
                        AppPreferences
                        .getInstance(application)
                        .getPowerSaveIgnoreTime())
        ) {
            return true;
        }
        return false;
    }

    @Override
    public int getCardId() {
        return 4;
    }
}
