/*
 * Runnable that syncs one package with the game data cache. In cloud mode it queries the cloud
 * only when the cache has no entry and hands the answer to GameDataQueryListener. In local mode,
 * unless skipCheck is set, it removes the cache record and lowers the game count if a record was
 * removed and the package resolves to a non-zero category.
 */
package com.alterel.gamedata;

import android.text.TextUtils;

import com.alterel.func.cache.GameDataCache;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.util.AppCategoryResolver;
import com.alterel.util.AppInfoHelper;

import java.util.ArrayList;

public class GameDataChecker implements Runnable {
    /**
     * Package-private so GameDataQueryListener can match the cloud reply against it.
     */
    String pkgName;
    private boolean cloudMode;
    private boolean localMode;
    private boolean skipCheck;

    public GameDataChecker(String pkgName, boolean cloudApp, boolean localApp) {
        this.pkgName = pkgName;
        cloudMode = cloudApp;
        localMode = localApp;
    }

    public void setSkipCheck(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    @Override
    public void run() {
        // A null or empty package name does nothing in either mode.
        if (!TextUtils.isEmpty(pkgName)) {
            // Cloud mode wins when both flags are set; the local branch runs only when cloudMode
            // is false.
            if (cloudMode) {
                if (GameDataCache.getInstance().queryApp(pkgName) == null) {
                    ArrayList<String> query = new ArrayList<String>();
                    query.add(pkgName);
                    AppInfoHelper.getInstance().query(query, 15000, new GameDataQueryListener(this));
                }
            } else if (localMode && !skipCheck) {
                boolean removed = GameDataCache.getInstance().removeRecord(pkgName);
                // removeRecord runs before the category check, so the record is dropped even when
                // the count stays unchanged.
                if (removed && AppCategoryResolver.resolveCategory(pkgName, false) != 0) {
                    GameBoxManager.decrementGameCount();
                }
            }
        }
    }
}
