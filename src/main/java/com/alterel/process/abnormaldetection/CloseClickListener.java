/*
 * Finishes the activity on click, which also stops handler work, because ActivityMessageHandler
 * ignores messages once the activity is finishing.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class CloseClickListener
    implements android.view.View.OnClickListener
{

    CloseClickListener(AbnormalDetectionActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

    final AbnormalDetectionActivity activity;
}
