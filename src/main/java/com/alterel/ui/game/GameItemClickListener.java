/*
 * Item click handler for the game box grid, ignored when the fragment flags a double click. A view
 * without a TaskModel tag is taken as the add entry and opens the add game screen. Otherwise, the
 * adapter's item at the position is reported and launched. In both cases, the tip popup closes and
 * the activity's report source becomes 2.
 */
package com.alterel.ui.game;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.alterel.model.TaskModel;

class GameItemClickListener implements AdapterView.OnItemClickListener {
    final GameBoxContentFragment fragment;

    GameItemClickListener(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!fragment.isDoubleClick()) {
            TaskModel selectedTask = null;
            Object tag = view != null ? view.getTag() : null;

            if (tag instanceof TaskModel) {
                selectedTask = (TaskModel) tag;
            }

            // An item without a model is the "add game" entry
            if (selectedTask == null) {
                fragment.reportHelper.add("c");
                // "c" is added first so isChanged tells whether this is its first add, and that
                // result is passed to notifyContentChanged.
                fragment.notifyContentChanged(fragment.reportHelper.isChanged());
                if (fragment.adapter != null) {
                    // The second argument is true when the adapter holds at most one item.
                    GameAddActivity.launch(fragment.getActivity(),
                            fragment.adapter.getCount() <= 1,
                            2);
                }
                GameReport.reportGameOp("", 8, 2);
            } else if (fragment.adapter != null) {
                // The model is read again from the adapter by position rather than taken from the
                // tag.
                TaskModel clickedTask = fragment.adapter.getItemAt(position);
                fragment.reportUsage(clickedTask);
                fragment.launchGame(clickedTask, position);
                // Only a checked item raises hasPendingLaunch, but pendingLaunchItem is kept for
                // every launch.
                if (clickedTask.isChecked()) {
                    fragment.hasPendingLaunch = true;
                }
                fragment.pendingLaunchItem = clickedTask;
            }

            fragment.dismissTipPopup();
            FragmentActivity activity = fragment.getActivity();
            if (activity instanceof GameBoxActivity) {
                ((GameBoxActivity) activity).setReportSource(2);
            }
        }
    }
}
