package com.alterel.ui.app;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Keeps every group permanently in its current state.
 */
class GroupClickConsumer
  implements ExpandableListView.OnGroupClickListener
{
  final NewAppUninstallActivity activity;

  GroupClickConsumer(NewAppUninstallActivity activity)
  {
    this.activity = activity;
  }

  // Consumes the click so the group is not toggled
  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    return true;
  }
}
