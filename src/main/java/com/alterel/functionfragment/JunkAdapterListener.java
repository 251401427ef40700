/*
 * Relays swipe-list events from the junk list to the owning fragment. A swipe either drops hidden
 * rows, drops a whole group or updates a group item in the fragment's group adapter. The list is
 * then refreshed, and the fragment either finishes the clean or gets a UI message. Move events are
 * ignored, and whether a row may move is left to the adapter's checked state for that position.
 */
package com.alterel.functionfragment;

import com.alterel.ui.junk.JunkSwipeListener;

class JunkAdapterListener implements JunkSwipeListener {
  final JunkStandardFragment fragment;

  JunkAdapterListener(JunkStandardFragment f) {
      fragment = f;
  }

  @Override
  public void onItemSwapped(int fromPosition, int toPosition) {
    // Both positions at -1 marks the virtual expanded row; toPosition alone at -1 means the group
    // at fromPosition is removed.
    boolean virtExpandedItem = fromPosition == -1 && toPosition == -1;
    if (virtExpandedItem) {
      fragment.junkGroupAdapter.removeHidden();
    } else if (toPosition == -1) {
      fragment.junkGroupAdapter.removeGroup(fromPosition);
    } else {
      fragment.junkGroupAdapter.updateGroupItem(fromPosition, toPosition);
    }
    fragment.junkGroupAdapter.notifyDataSetChanged();
    fragment.bFinishedRun = false;
    // A running file delete, or two or fewer groups left, ends the clean; with two or fewer groups
    // the header size is zeroed first.
    if (fragment.isDeleteFile || fragment.junkGroupAdapter.getGroupCount() <= 2) {
      if (fragment.junkGroupAdapter.getGroupCount() <= 2) {
        fragment.headerDrawView.updateSize(0L);
      }
      fragment.sendCleanFinish();
    } else if (!fragment.isDeleteFile && !fragment.isCleaning) {
      // Otherwise, if neither a delete nor a clean is running, message 49 goes to the UI handler
      // with both args at -1.
      fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(49, -1, -1));
    }
  }

  @Override
  public void onItemMoved(int fromPosition, int toPosition) {
  }

  @Override
  public boolean canMoveItem(int position, int location) {
      return fragment.junkGroupAdapter != null && fragment.junkGroupAdapter.isPositionChecked(position, location);
  }

  @Override
  public void onListReset() {
      fragment.scanPathLayout.reset();
  }


}
