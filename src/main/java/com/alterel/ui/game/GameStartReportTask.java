/*
 * Background form of the cmlite_game_start report, adding the game box shortcut's screen position
 * on the launcher. GameReport.reportGameStart posts it for scene 3 when no start report was sent
 * today. run first stores the report time and then reads launcher favorites through
 * ShortcutHelper. It sends the same fields as the direct path, with a computed insrcreen value in
 * place of 201.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.common.FavoriteItem;
import com.alterel.common.LayoutInfo;
import com.alterel.common.ShortcutHelper;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

final class GameStartReportTask implements Runnable {
    final String launcher;
    final String pkgName;
    final int source;
    final int boostRate;
    final int ramNum;
    final int orderNum;
    final int isBoost;
    final int powerSaving;
    final int autoClosePowerSaving;

    GameStartReportTask(String launcher, String gName, int gScene,
            int ramNum, int appNum, int cNum, int isBoost, int powerSaving, int autoCloseSaving) {
        this.launcher = launcher;
        this.pkgName = gName;
        this.source = gScene;
        // The caller's ramNum is sent as boostrate, appNum as ramnum and cNum as ordernum, the
        // same slots the direct path in reportGameStart uses.
        this.boostRate = ramNum;
        this.ramNum = appNum;
        this.orderNum = cNum;
        this.isBoost = isBoost;
        this.powerSaving = powerSaving;
        this.autoClosePowerSaving = autoCloseSaving;
    }

    @Override
    public void run() {
        final MoSecurityApplication sApp = MoSecurityApplication.getInstance();
        // Saved before any lookup, so a same-day reportGameStart call takes the direct path even
        // while this task is still running.
        AppSettings.getInstance(sApp).setGameStartReportTime(System.currentTimeMillis());
        final boolean isGameBoxBtnAdded = GameBoxActivity.isShortcutInstalled(
                MoSecurityApplication.getInstance(), 
                false);
        final int gameBox = isGameBoxBtnAdded ? 1 : 2;
        // 200 is sent when there is no shortcut, an empty launcher, no provider, no favorites, no
        // matching item or no layout info.
        int spaceScreen = 200;
        // The position is looked up only when the shortcut is reported as installed.
        if(1 == gameBox && !TextUtils.isEmpty(launcher)) {
            final boolean hasLauncherProvider = ShortcutHelper.getInstance().hasLauncherProvider(sApp, launcher);
            if(hasLauncherProvider) {
                final List<FavoriteItem> favs = ShortcutHelper.getInstance().loadFavorites(sApp, launcher);
                if(null != favs) {
                    final LayoutInfo info = ShortcutHelper.getInstance().computeLayoutBounds(favs);
                    final FavoriteItem item = ShortcutHelper.findItemByIntentPart(favs, 
                            ShortcutHelper.getGameBoxActivityName());
                    if(null != item) {
                        if(null != info) {
                            // Example: screen ids {3, 5, 8} with the item on screen 5 count only
                            // 3, giving 2.
                            spaceScreen = GameReport.countBelowThreshold(info.screenIds, item.screen);                            
                        }
                    }
                }
            }
        }
        KInfocReporter.getInstance().reportData(
                "cmlite_game_start",
                "pkgname=" + pkgName +
                "&source0=" + source +
                "&boostrate=" + boostRate +
                "&ramnum=" + ramNum +
                "&ordernum=" + orderNum +
                "&isboost=" + isBoost +
                "&gamebox=" + gameBox +
                "&launcher=" + launcher +
                "&insrcreen=" + spaceScreen +
                "&powersaving=" + powerSaving + 
                "&autoclose_powersaving=" + autoClosePowerSaving
                );
    }
}
