/*
 * Handles the dialog's confirm button, starting either a service-run uninstall or system
 * uninstalls for the apps in the given list. It acts only when the helper has a dialog and
 * silenceState is E_START_UNINSTALL or E_START_CLEAN.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.alterel.service.LocalService;
import com.drarivik.cleaner.bean.UninstallAppData;

import java.util.ArrayList;
import java.util.Iterator;

class UninstallConfirmClickListener implements DialogInterface.OnClickListener {
    final UninstallHelper helper;
    final ArrayList list;

    UninstallConfirmClickListener(UninstallHelper helper, ArrayList arrayList) {
        this.helper = helper;
        this.list = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Moves to E_UNINSTALLING and hides both buttons, so neither can be pressed while the
        // uninstall runs.
        if (this.helper.dialog != null && this.helper.silenceState == e_Silence_State.E_START_UNINSTALL) {
            this.helper.onFinished();
            this.helper.silenceState = e_Silence_State.E_UNINSTALLING;
            Button btn = this.helper.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (btn != null) {
                btn.setVisibility(View.GONE);
            }
            if (this.helper.dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                this.helper.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
            }
            // In silent mode the dialog stays open and shows the first entry's remaining path
            // while LocalService uninstalls; reading list.get(0) means the list must not be empty.
            if (this.helper.silentEnabled) {
                ((SilenceUninstallBaseView) this.helper.dialog.getContentView()).showUninstalling(((UninstallAppData) this.list.get(0)).getRemainPath());
                LocalService.startUninstall(this.helper.context, this.list, "NewAppUninstallAcitivity");
                return;
            }
            // Otherwise the dialog closes and each package goes to the system uninstaller;
            // leftover files are cleaned in the background only when the remains option is checked
            // and the app has some.
            this.helper.dialog.dismiss();
            this.helper.silenceState = e_Silence_State.E_UNKNOW;
            Iterator it = this.list.iterator();
            while (it.hasNext()) {
                UninstallAppData data = (UninstallAppData) it.next();
                this.helper.startSystemUninstall(data.getPackageName());
                if (((SilenceUninstallBaseView) this.helper.dialog.getContentView()).isRemainsChecked() && data.getRemainFiles() != null && data.getRemainFiles().size() > 0) {
                    this.helper.cleanInBackground(data);
                }
            }
        } else if (this.helper.dialog != null && this.helper.silenceState == e_Silence_State.E_START_CLEAN) {
            // From the clean prompt, confirming only advances the state to E_CLEANING.
            this.helper.silenceState = e_Silence_State.E_CLEANING;
        }
    }
}
