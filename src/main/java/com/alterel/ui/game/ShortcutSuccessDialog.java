/*
 * Tip dialog that finishes its owning activity when dismissed, so the activity closes with the
 * dialog.
 */
package com.alterel.ui.game;

import android.content.Context;

class ShortcutSuccessDialog extends GameBoxShortcutSucTipDialog {
    final GameBoxCreateSuccessNotifyActivity activity;

    protected ShortcutSuccessDialog(GameBoxCreateSuccessNotifyActivity activity,
                                    Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.finish();
    }
}
