/*
 * Dismisses the given dialog with code 1234 on click; DialogResultListener acts only on 0x10e1, so
 * this path just clears the activity's CPU detail fields without an item action.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class PositiveDialogClickListener
    implements android.view.View.OnClickListener
{

    PositiveDialogClickListener(AbnormalDetectionActivity activity, DialogBuilder dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismissWithCode(1234);
    }

    final AbnormalDetectionActivity activity;
    final DialogBuilder dialog;
}
