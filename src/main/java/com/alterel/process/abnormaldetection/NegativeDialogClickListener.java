/*
 * Dismisses the given dialog with code 0x10e1 on click; when DialogResultListener handles that
 * dialog, this is the code that makes it call onItemAction on its target.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class NegativeDialogClickListener
    implements android.view.View.OnClickListener
{

    NegativeDialogClickListener(AbnormalDetectionActivity activity, DialogBuilder dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismissWithCode(0x10e1);
    }

    final AbnormalDetectionActivity activity;
    final DialogBuilder dialog;
}
