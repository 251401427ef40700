/*
 * Callbacks a detail dialog view uses to close its dialog and report statistics.
 */
package com.alterel.ui.game.checkstatus;

public interface DialogActionListener {
    void dismiss();
    void report(CheckItemInfo item, int bubbleButtonId);
}
