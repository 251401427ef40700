/*
 * Runnable that dismisses the owning card's move progress dialog when run.
 */
package com.alterel.ui.space.newitem;

class DismissProgressRunnable implements Runnable {
    final MoveAppsCard card;

    DismissProgressRunnable(MoveAppsCard moveAppsCard) {
        this.card = moveAppsCard;
    }

    @Override
    public void run() {
        this.card.progressDialog.dismiss();
    }
}
