/*
 * Posted by GameExitMonitor.promptDelayed to show a game-box guide for the exited game after a
 * delay. The fromStartup flag receives the monitor's gameRunning value and picks one of two
 * prompts.
 */
package com.alterel.ui.game;

import android.content.Context;

import com.alterel.func.cache.LabelNameCache;
import com.alterel.util.AppInfoHelper;

class ProblemPromptTask implements Runnable {
    final GameExitMonitor owner;
    final String packageName;
    final boolean fromStartup;
    final Context context;

    ProblemPromptTask(GameExitMonitor owner, String packageName, boolean fromStartup, Context context) {
        this.owner = owner;
        this.packageName = packageName;
        this.fromStartup = fromStartup;
        this.context = context;
    }

    @Override
    public void run() {
        String appName = LabelNameCache.getInstance().getAppLabel(this.packageName, null);
        if (fromStartup) {
            // The guide dialog with type 1 is shown only when notifyUnusedGameBox returns false.
            // The percentage is getPercentFor times 100, truncated, so 0.376 becomes 37.
            if (!GameBoxManager.getInstance().notifyUnusedGameBox(this.context, this.packageName)) {
                GameBoxManager.getInstance().showGuideDialog(this.context, appName,
                        (int) (AppInfoHelper.getInstance().getPercentFor(this.packageName) * 100), 1);
            }
        } else {
            // Otherwise a type 2 guide notification is sent, which also carries the package name.
            GameBoxManager.getInstance()
                    .notifyGameBoxGuide(this.context, appName, (int) (AppInfoHelper.getInstance().getPercentFor(this.packageName) * 100),
                            2, this.packageName);
        }
    }
}
