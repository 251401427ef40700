/*
 * Always reports code 5 through GameReport.reportMoreInterface, then closes the boost on the game
 * activity only if that activity exists and is not finishing.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.ui.game.GameReport;

class ExitClickListener implements View.OnClickListener {
    final ProcessDialogController owner;

    ExitClickListener(ProcessDialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        GameReport.reportMoreInterface(5);
        if (this.owner.gameActivity != null && !this.owner.gameActivity.isFinishing()) {
            this.owner.gameActivity.closeBoost();
        }
    }
}
