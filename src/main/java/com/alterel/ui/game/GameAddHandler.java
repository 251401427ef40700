/*
 * Receives the game list built by GameAppLoader on the thread of the handler's looper and copies
 * it into the open GameAddActivity. It then either fills the adapter or shows the empty text. The
 * activity is held weakly so that a finished activity can be collected, and messages that arrive
 * later are dropped.
 */
package com.alterel.ui.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alterel.model.TaskModel;

import java.lang.ref.WeakReference;
import java.util.List;

class GameAddHandler extends Handler {

    private final WeakReference activityRef;

    public GameAddHandler(GameAddActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        GameAddActivity activity = (GameAddActivity) activityRef.get();
        if (activity == null)
            return;

        // Only message 1 is handled. Its obj is the list sent by GameAppLoader, which is emptied
        // after being copied into activity.games.
        switch (msg.what) {
            case 1:
            {
                if (null != msg.obj) {
                    List<TaskModel> addGames = (List<TaskModel>) msg.obj;
                    if (activity.games != null) {
                        activity.games.clear();
                        activity.games.addAll(addGames);
                        addGames.clear();

                        if (activity.games.size() > 0) {
                            if (activity.emptyText.getVisibility() != View.GONE)
                                activity.emptyText.setVisibility(View.GONE);

                            if (activity.adapter != null) {
                                // Rows are selectable when activity.loading is true, and
                                // GameAppLoader sets that flag from the boost setting.
                                activity.adapter.setSelectable(activity.loading);
                                activity.adapter.setItems(activity.games);
                            }
                        } else {
                            activity.emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            break;
            default:
                break;
        }

    }
}
