package com.alterel.process.abnormaldetection;

import android.view.View;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class ActionButtonClickListener
    implements android.view.View.OnClickListener
{

    ActionButtonClickListener(AbnormalDetectionActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // Shows the result page share dialog with the flag true; resultView must be set before a click
        // can arrive.
        activity.resultView.showShareDialog(activity, true);
    }

    final AbnormalDetectionActivity activity;
}
