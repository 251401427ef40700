/*
 * Handles the dismissal code of an item dialog. It always clears cpuDetailApp and cpuDetailView
 * first, which stops the per-second message-10 refresh. Then, only for code 0x10e1, it runs
 * onItemAction with FREQSTART for a FreqStartItem target or CPU for an AbnormalItemHolder.
 */
package com.alterel.process.abnormaldetection;

import com.alterel.ui.dialog.KeyEventHandler;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity, FreqStartItem, AbnormalItemHolder, 
//            AbnormalBaseGroup

class DialogResultListener
    implements KeyEventHandler
{

    DialogResultListener(AbnormalDetectionActivity activity, Object target)
    {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public boolean onKeyPressed(int reason)
    {
        activity.cpuDetailApp = null;
        activity.cpuDetailView = null;
        // 0x10e1 is the code NegativeDialogClickListener dismisses with; other codes, such as
        // 1234, trigger no action, and true is returned either way.
        if (0x10e1 == reason)
        {
            if (target instanceof FreqStartItem)
            {
                activity.onItemAction(AbnormalBaseGroup.Type.FREQSTART, target);
            } else
            if (target instanceof AbnormalItemHolder)
            {
                activity.onItemAction(AbnormalBaseGroup.Type.CPU, target);
            }
        }
        return true;
    }

    final AbnormalDetectionActivity activity;
    final Object target;
}
