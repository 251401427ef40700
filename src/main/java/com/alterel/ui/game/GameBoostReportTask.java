/*
 * Finds where the game box shortcut and the item matching the main activity name sit on the
 * current launcher's home screens, then sends one box-creation stat with those positions.
 * GameReport.scheduleBoostReport posts it with a delay onto the background thread. It reads
 * launcher favorites and their layout through ShortcutHelper. Nothing is reported when no launcher
 * package is found.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.common.FavoriteItem;
import com.alterel.common.LayoutInfo;
import com.alterel.common.ShortcutHelper;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

final class GameBoostReportTask implements Runnable {
    final int source;
    final int boostSource;

    GameBoostReportTask(int gScene, int boostSource) {
        this.source = gScene;
        this.boostSource = boostSource;
    }

    @Override
    public void run() {
        final MoSecurityApplication sApp = MoSecurityApplication.getInstance();
        final String launcher = ShortcutHelper.getInstance().getLauncherPackage(false);
        if (!TextUtils.isEmpty(launcher)) {
            final boolean isGameBoxIncluded = GameBoxActivity.isShortcutInstalled(sApp, false);
            // Both flags use 1 for yes and 2 for no.
            final int gameBox = isGameBoxIncluded ? 1 : 2;
            final boolean hasLauncherProvider = ShortcutHelper.getInstance().hasLauncherProvider(sApp, launcher);
            final int hasLauncher = (hasLauncherProvider ? 1 : 2);
            // These defaults are sent when a position can't be found: 200 for a screen position
            // and 9999 for the cell code.
            int gamePos = 200, gamePos10 = 9999, appPos = 200;
            // Without a launcher provider no favorites are read, so all three defaults are sent.
            if (hasLauncherProvider) {
                final List<FavoriteItem> favs = ShortcutHelper.getInstance().loadFavorites(sApp, launcher);
                if (null != favs) {
                    final LayoutInfo info = ShortcutHelper.getInstance().computeLayoutBounds(favs);
                    final FavoriteItem gameItem = ShortcutHelper.findItemByIntentPart(favs, 
                            ShortcutHelper.getGameBoxActivityName());
                    if (null != gameItem) {
                        // Packs the cell into one number, column times 100 plus row: cellX 2 and
                        // cellY 3 give 203.
                        gamePos10 = gameItem.cellX * 100 + gameItem.cellY;
                        if(null != info) {
                            // The cell code still goes out when layout info is missing; only the
                            // screen position then stays 200.
                            gamePos = GameReport.countBelowThreshold(info.screenIds, gameItem.screen);
                        }
                    }
                    final FavoriteItem appItem = ShortcutHelper.findItemByIntentPart(favs, 
                            ShortcutHelper.getMainActivityName());
                    if(null != appItem && null != info) {
                        appPos = GameReport.countBelowThreshold(info.screenIds, appItem.screen);
                    }
                }
            }
            BoxCreateStat.create(source, gameBox,
                    gamePos, gamePos10, appPos, hasLauncher,
                    launcher, boostSource).report();
        }
    }

}
