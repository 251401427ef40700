/*
 * Finds the top game among the given apps on a worker thread and sends a GAME_SBOOST_RESULT after
 * 10 ms. With no game, it sends 0 and a fixed label. With a positive priority, it sends 3 *
 * priority / 2 and the game's label. A priority of 0 or less sends nothing.
 */
package com.alterel.ui.game;

import android.os.Message;

import com.alterel.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

class ReleaseMemoryRunnable implements Runnable {
    final GameBoxContentFragment fragment;
    final List apps;

    ReleaseMemoryRunnable(GameBoxContentFragment fragment, List apps) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public void run() {
        // takeTopGame gets a new list holding the same apps, not the caller's list.
        List list = new ArrayList();
        list.addAll(apps);
        TaskModel model = GameBoxManager.getInstance().takeTopGame(list);


        if (model == null) {
            Message msg = fragment.uiHandler.obtainMessage();
            msg.what = ContentHandler.GAME_SBOOST_RESULT;
            msg.arg1 = 0;
            msg.obj = "cmlite_gamebox_common_kill";
            fragment.uiHandler.sendMessageDelayed(msg, 10);

        } else if (model != null && model.getPriority() > 0) {
            // Integer arithmetic: a priority of 5 gives 15 / 2 = 7.
            int i = 3 * model.getPriority() / 2;
            Message message = fragment.uiHandler.obtainMessage();
            message.what = ContentHandler.GAME_SBOOST_RESULT;
            message.arg1 = i;
            message.obj = model.getLabel();
            fragment.uiHandler.sendMessageDelayed(message, 10);
        }
    }
}
