/*
 * Head card for a non-empty loaded process list while the bundle's "t_abnormal" flag is off. Its
 * default sort rank is 5 and its filter-config key is 3.
 */
package com.alterel.ui.game.headcard;

import android.os.Bundle;

import com.alterel.prefs.AppPreferences;
import com.alterel.ui.game.checkstatus.CpuStatusItem;
import com.ixvatra.security.MoSecurityApplication;

public class PendingAbnormalHeadCard extends HeadCard{
    public PendingAbnormalHeadCard(Bundle args) {
        super(args);
        sortOrder = 5;
    }

    @Override
    public int getFilterKey() {
        return 3;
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
        // A repair under a minute ago clears both the flag and the list. The flag is then off, but
        // with an empty list this card does not show either.
        if (60000L > nowTime - lastRepairTime &&
                is_t_abnormal) {
            mStatusItem.getProcessList().clear();
            is_t_abnormal = false;
        }
        if (mStatusItem.getProcessList().size() > 0 && is_t_abnormal == false) {
            return true;
        }
        return false;
    }

    @Override
    public int getCardId() {
        return 3;
    }
}
