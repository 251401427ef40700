/*
 * Static entry points that start the follow-up screens offered from result items; most pass fixed
 * numeric arguments to their target's own intent helper.
 */
package com.alterel.ui.resultpage;

import android.content.Context;

import com.alterel.autostarts.ui.AutostartManagerActivity;
import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.AppSystemMoveActivity;
import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.ui.app.UninstallMultiAppActivity;
import com.alterel.ui.boost.BoostMainActivity;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.resultpage.lite.RepeatAppPage;
import com.alterel.ui.resultpage.lite.UnusedAppPage;

public class ResultPageLauncher {
    public static void openSpaceManager(Context context) {
        context.startActivity(SpaceManagerActivity.createIntent(context, 4));
    }

    public static void openUninstallPrimary(Context context, ResultItem item) {
        // instanceof is already false for null, so for a null item or any item that is not a
        // RepeatAppPage the call does nothing.
        if (item != null && item instanceof RepeatAppPage) {
            RepeatAppPage page = (RepeatAppPage) item;
            UninstallMultiAppActivity.start(context, page.getAppList(), 0, 4);
        }
    }

    public static void openUninstallSecondary(Context context, ResultItem item) {
        if (item != null && item instanceof UnusedAppPage) {
            UnusedAppPage page = (UnusedAppPage) item;
            // Works like openUninstallPrimary but for UnusedAppPage items, passing 1 instead of 0
            // as the third argument.
            UninstallMultiAppActivity.start(context, page.getAppList(), 1, 4);
        }
    }

    public static void openAppSystemMove(Context context) {
        AppSystemMoveActivity.startDefault(context);
    }

    public static void openAutostartManager(Context context) {
        AutostartManagerActivity.start(context, 4, 256);
    }

    public static void openBoost(Context context) {
        BoostMainActivity.launch(context, 2, 101, false);
    }
    
    public static void openFeedback(Context context) {
        // Unlike openSpaceManager, this hands the intent to CommonUtils.startActivity rather than
        // to context.startActivity.
        CommonUtils.startActivity(context, FeedBackActivity.createIntentWithType(context, 4));
    }
}
