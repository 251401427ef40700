/*
 * Builds and shows a two-button confirmation dialog on the wrapped activity. The positive,
 * negative and cancel listener classes each route their event to one ConfirmDialogListener
 * callback.
 */
package com.alterel.security.scan.ui.dialog;

import android.content.Context;

import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

public class ConfirmDialog extends ActivityDialogBase {

    public ConfirmDialog(Context _context) {
        super(_context);
    }

    public void show(String title, String message, String buttonConfirm, String buttonDeny,
                     boolean dismissEnable, final ConfirmDialogListener confirmDialogListener) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // dismissEnable controls cancelling with the back key; a cancel then reaches
        // onDismissCancel through CancelClickListener.
        builder.setCancelable(dismissEnable);
        builder.setPositiveButton(buttonConfirm, new PositiveClickListener(this, confirmDialogListener));
        builder.setNegativeButton(buttonDeny, new NegativeClickListener(this, confirmDialogListener));
        builder.setOnCancelListener(new CancelClickListener(this, confirmDialogListener));
        MyAlertDialog myAlertDialog = builder.build();
        // Outside-touch cancelling is switched on after the build no matter what dismissEnable
        // says.
        myAlertDialog.setCanceledOnTouchOutside(true);
        myAlertDialog.show();
    }

}
