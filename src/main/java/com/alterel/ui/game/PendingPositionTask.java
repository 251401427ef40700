/*
 * Long-press check: in press state 1, if the last touch point still lies over the first pressed
 * child, it fires the long click and sets state 2.
 */
package com.alterel.ui.game;

class PendingPositionTask implements Runnable {
    final GameBoxBaseDragView view;

    PendingPositionTask(GameBoxBaseDragView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.pressState == 1) {
            int childIndex = view.findChildAt(-1, view.lastX, view.lastY);
            if (childIndex != -1 && childIndex == view.pressedIndex) {
                view.fireItemLongClick(childIndex);
                view.pressState = 2;
            }
        }
    }
}
