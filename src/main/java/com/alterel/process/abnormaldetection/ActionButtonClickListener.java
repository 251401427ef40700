package com.alterel.process.abnormaldetection;

import android.view.View;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class ActionButtonClickListener
    implements android.view.View.OnClickListener
{

    ActionButtonClickListener(AbnormalDetectionActivity abnormaldetectionactivity)
    {
        activity = abnormaldetectionactivity;
    }

    public void onClick(View view)
    {
        // Shows the activity's guide view with the flag true; guideView must be set before a click
        // can arrive.
        activity.guideView.show(activity, true);
    }

    final AbnormalDetectionActivity activity;
}
