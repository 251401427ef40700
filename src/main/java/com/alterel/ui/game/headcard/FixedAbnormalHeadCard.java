/*
 * Head card for a set "t_abnormal" flag with an empty loaded process list, using the same
 * one-minute suppression after a recorded repair as the active card. Its default sort rank is 4
 * and its filter-config key is 2.
 */
package com.alterel.ui.game.headcard;

import android.os.Bundle;

import com.alterel.prefs.AppPreferences;
import com.alterel.ui.game.checkstatus.CpuStatusItem;
import com.ixvatra.security.MoSecurityApplication;

public class FixedAbnormalHeadCard extends HeadCard{
    public FixedAbnormalHeadCard(Bundle args) {
        super(args);
        sortOrder = 4;
    }

    @Override
    public int getFilterKey() {
        return 2;
    }

    @Override
    public boolean shouldShow() {
        if (args == null) {
            return false;
        }
        if(!isShowAllowed()){
            return false;
        }
        boolean is_t_abnormal = args.getBoolean("t_abnormal");
        CpuStatusItem mStatusItem = new CpuStatusItem();
        mStatusItem.loadProcessList(args);

        long nowTime = System.currentTimeMillis();
        long lastRepairTime = AppPreferences.getInstance(MoSecurityApplication.getInstance()).getLastRepairTime();
        if (60000L > nowTime - lastRepairTime &&
                is_t_abnormal) {
            mStatusItem.getProcessList().clear();
            is_t_abnormal = false;
        }
        // The repair window also clears the flag, so a recent repair always hides this card. It
        // shows only for a flagged state with no processes listed.
        if (mStatusItem.getProcessList().size() <= 0 && is_t_abnormal) {
            return true;
        }
        return false;
    }

    @Override
    public int getCardId() {
        return 2;
    }

}
