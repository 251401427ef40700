/*
 * Head card that shows when the bundle's "t_abnormal" flag is set and the process list loaded from
 * the same bundle is non-empty, unless a repair was recorded less than a minute ago. Its default
 * sort rank is 3 and its filter-config key is 1.
 */
package com.alterel.ui.game.headcard;

import android.os.Bundle;

import com.alterel.prefs.AppPreferences;
import com.alterel.ui.game.checkstatus.CpuStatusItem;
import com.ixvatra.security.MoSecurityApplication;

public class ActiveAbnormalHeadCard extends HeadCard{
    public ActiveAbnormalHeadCard(Bundle args) {
        super(args);
        sortOrder = 3;
    }

    @Override
    public int getFilterKey() {
        return 1;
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
        long lastRepairTime =
                AppPreferences.getInstance(MoSecurityApplication.getInstance()).getLastRepairTime();
        // Within 60000 ms of the stored repair time, a set abnormal flag is cancelled and the list
        // emptied, so this card cannot show. For example, a repair 30 s ago gives 30000 < 60000. A
        // stored time of 0 gives a huge difference, so there is no suppression.
        if (60000L > nowTime - lastRepairTime &&
                is_t_abnormal) {
            mStatusItem.getProcessList().clear();
            is_t_abnormal = false;
        }
        if (mStatusItem.getProcessList().size() > 0 && is_t_abnormal) {
            return true;
        }
        return false;
    }

    @Override
    public int getCardId() {
        return 1;
    }

}
