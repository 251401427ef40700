/*
 * Decides whether the auto-start head card shows. After the shared quota check it needs root
 * support and a data_from other than 2. It also needs the card not to have been shown today, a
 * rule that a sourceOfHeadCardShow of 2 skips. Finally there must be at least one forbid entry,
 * and the forbid, repair and running-repair lists together must reach a cloud-configured minimum,
 * 5 by default. The lists come from serialized AutoStartModel values in the argument bundle.
 */
package com.alterel.ui.game.headcard;

import android.os.Bundle;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppPreferences;
import com.alterel.ui.game.scaner.AutoStartScanner;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AutoStartHeadCard extends HeadCard{
    public AutoStartHeadCard(Bundle args) {
        super(args);
        // Default rank used by HeadCardComparator when the filter config gives no rank for key 6.
        sortOrder = 2;
    }

    @Override
    public int getFilterKey() {
        return 6;
    }

    @Override
    public boolean shouldShow() {
        if (args == null) {
            return false;
        }
        if(!isShowAllowed()){
            return false;
        }
        RootManager mRootManager = RootManager.getInstance();
        if (mRootManager.isSupported() == false) {
            return false;
        }

        int dataFrom = args.getInt("data_from");
        int sourceOfHeadCardShow = args.getInt("sourceOfHeadCardShow");
        int maxAppCount = CloudConfigReader.getInt("switch",
                "headcard_auto_start_apps_count",
                5);
        if (2 == dataFrom) {
            return false;
        } else {
            // Compares the stored auto-start card time with today. A sourceOfHeadCardShow of 2
            // overrides the result so the once-a-day rule is skipped.
            boolean dayOfYearEqual =  TimeUtil.isSameDay(AppPreferences.getInstance(MoSecurityApplication.getInstance()).getAutoStartCardTime());
            if (2 == sourceOfHeadCardShow) {
                dayOfYearEqual = false;
            }
            if (dayOfYearEqual) {
                return false;
            }

            List forbidArray = new ArrayList();
            List repairArray = new ArrayList();
            List repairRunningArray = new ArrayList();

            // Each of the three lists is optional. A missing key leaves its list empty, so it adds
            // zero to the total.
            Serializable forbidStr = args.getSerializable("forbid_list");
            if (forbidStr != null) {
                AutoStartScanner.AutoStartModel forbidList =
                        (AutoStartScanner.AutoStartModel)forbidStr;
                forbidArray.addAll(forbidList.list);
            }
            Serializable repairStr = args.getSerializable("repair_list");
            if (repairStr != null) {
                AutoStartScanner.AutoStartModel repaiList = (AutoStartScanner.AutoStartModel)repairStr;
                repairArray.addAll(repaiList.list);
            }
            Serializable repairRunningStr = args.getSerializable("running_repair_list");
            if (repairRunningStr != null) {
                AutoStartScanner.AutoStartModel repaiList = (AutoStartScanner.AutoStartModel)repairRunningStr;
                repairRunningArray.addAll(repaiList.list);
            }
            int forbidSize = forbidArray.size();
            int repairSize = repairArray.size();
            int repairRunningSize = repairRunningArray.size();
            int totalSize = forbidSize + repairSize + repairRunningSize;
            // For example, forbid 2, repair 1 and running 1 give a total of 4, which is below the
            // default minimum of 5, so the result is false. With forbid 0 the card is hidden
            // whatever the other lists hold.
            if (forbidSize <= 0) {
                return false;
            } else if (totalSize < maxAppCount) {
                return false;
            }

        }

        return true;
    }

    @Override
    public int getCardId() {
        return 5;
    }
}
