/*
 * Power save head card. It uses the same conditions as PowerSaveNoticeHeadCard plus a device check
 * and the game box guide setting. Its default rank of 1 puts it ahead of the notice card, at rank
 * 6, when the filter config ranks neither.
 */
package com.alterel.ui.game.headcard;

import android.os.Bundle;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.GameBoxManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.TimeUtil;

/**
 * Shown for base_state 3 on the device class GameBoxManager checks, while the notice is not
 * ignored today and the guide is open.
 */
public class PowerSaveHeadCard extends HeadCard{
    public PowerSaveHeadCard(Bundle args) {
        super(args);
        sortOrder = 1;
    }

    @Override
    public int getFilterKey() {
        return 5;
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
        int todayIgnoreCount = AppPreferences.getInstance(application)
                .getPowerSaveIgnoreCount();
        // Cloud-configured cap on ignores, 5 by default. At 5 or more ignores the card stays
        // hidden.
        int powerSaveNoticeIgnoredMaxTimes = CloudConfigReader.getInt(
                "switch",
                "ignore_power_save_mode_on_count", 5);

        // The conditions are tested left to right and stop at the first false one, so the settings
        // and the device check after a failed test are not read.
        if (3 == args.getInt("base_state")
                && todayIgnoreCount < powerSaveNoticeIgnoredMaxTimes
                && false == AppSettings.getInstance(application)
                .isPowerSaveNoticeIgnored()
                && false == TimeUtil.isSameDay(AppPreferences
                        .getInstance(application).getPowerSaveIgnoreTime())
                && GameBoxManager.getInstance().isSamsungNonI9100()
                && !AppSettings.getInstance(application).isGameBoxGuideClosed()) {
            return true;
        }
        return false;
    }

    @Override
    public int getCardId() {
        return 4;
    }

}
