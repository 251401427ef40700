/*
 * Maps a package name to a category code by checking the GameTypeCacheDao record first (1), then
 * AppInfoHelper (3), then AppInfoCacheMgr.checkCategory (2 if ready, else 0), so a package found
 * in both the database and AppInfoHelper gets 1.
 */
package com.alterel.util;

import android.content.Context;

import com.alterel.dao.DaoManager;
import com.alterel.dao.GameTypeCacheDao;
import com.ixvatra.security.MoSecurityApplication;

public class AppCategoryResolver {
    public static int resolveCategory(String pkgName, boolean feedback) {
        if (isInDatabase(pkgName)) {
            return 1;
        } else if (AppInfoHelper.getInstance().contains(pkgName)) {
            return 3;
        } else {
            ReadyCheck check = AppInfoCacheMgr.getInstance().checkCategory(pkgName, feedback);
            return check != null && check.isReady() ? 2 : 0;
        }
    }
    
    public static boolean isInDatabase(String pkgName) {
        Context c = MoSecurityApplication.getInstance().getApplicationContext();
        GameTypeCacheDao dao = DaoManager.getGameTypeCacheDao(c);
        // A null DAO counts as not found instead of throwing.
        return dao != null && dao.getRecord(pkgName) != null; 
    }
}
