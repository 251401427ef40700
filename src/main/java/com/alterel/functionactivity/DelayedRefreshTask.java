/*
 * Stamps the activity's startTime, then asks GameBoxManager to scan games. GameListCallback
 * receives the result and uses startTime to keep the scan shown for at least three seconds.
 */
package com.alterel.functionactivity;

import com.alterel.ui.game.GameBoxManager;

class DelayedRefreshTask
    implements Runnable
{

    DelayedRefreshTask(GameManagerActivity activity)
    {
                    this.activity = activity;
    }

    public void run()
    {
        activity.startTime = System.currentTimeMillis();
        GameBoxManager.getInstance().scanGames(15000, new GameListCallback(this));
    }

        final GameManagerActivity activity;
}
