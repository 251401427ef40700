/*
 * Forwards each color change to the activity handler as message 1, with the color in arg1.
 */
package com.alterel.process.abnormaldetection;

import com.ixvatra.security.util.ColorChangeListener;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

class HandlerMessageListener
    implements ColorChangeListener
{

    HandlerMessageListener(AbnormalDetectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color)
    {
        if (activity.handler != null && !activity.isFinishing())
        {
            // Removing queued message-1 entries first collapses a burst of changes to the latest
            // color, so a stale color never repaints the background afterwards.
            activity.handler.removeMessages(1);
            activity.handler.sendMessage(activity.handler.obtainMessage(1, color, 0));
        }
    }

    final AbnormalDetectionActivity activity;
}
