/*
 * Controller handed to detail dialog views. It closes the manager's alert dialog and forwards
 * reports to the manager's reportStats.
 */
package com.alterel.ui.game.checkstatus;

class DialogActionHandler implements DialogActionListener {
    final CheckDialogManager owner;

    DialogActionHandler(CheckDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void dismiss() {
        // Nothing happens when no dialog was built or it is already hidden.
        if (owner.alertDialog != null && owner.alertDialog.isShowing()) {
            owner.alertDialog.dismiss();
        }

    }

    @Override
    public void report(CheckItemInfo item, int bubbleButtonId) {
        owner.reportStats(item, bubbleButtonId);
    }
}
