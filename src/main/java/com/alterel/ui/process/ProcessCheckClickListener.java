/*
 * Passes the stored row position to the manager's checkRow and then calls notifyDataSetChanged, so
 * the list redraws with the new state.
 */
package com.alterel.ui.process;

import android.view.View;

class ProcessCheckClickListener implements View.OnClickListener {
    final ProcessListAdapter owner;
    final int position;

    ProcessCheckClickListener(ProcessListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.manager.checkRow(position, true);
        owner.notifyDataSetChanged();
    }
}
