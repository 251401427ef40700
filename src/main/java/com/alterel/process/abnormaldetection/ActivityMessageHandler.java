/*
 * Dispatches the activity's handler messages by their what code to activity methods, and holds the
 * activity through a WeakReference so queued messages do not keep it alive. Messages that arrive
 * after the activity is collected or finishing are dropped. Codes 9 and 10 re-post themselves
 * every second, which drives periodic list and CPU-time refreshes until their conditions fail.
 */
package com.alterel.process.abnormaldetection;

import android.os.Handler;
import android.os.Message;

import com.alterel.ui.app.FloatGuideList;

import java.lang.ref.WeakReference;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity, AbnormalDetectionTextHelper

final class ActivityMessageHandler extends Handler
{

    public ActivityMessageHandler(AbnormalDetectionActivity activity)
    {
        activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message message)
    {
        AbnormalDetectionActivity activity = (AbnormalDetectionActivity)activityRef.get();
        // Drops the message once the activity has been collected or is finishing, so no UI call
        // reaches a dead activity.
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        switch (message.what)
        {
        case 1:
            if (activity.rootLayout != null)
            {
                activity.rootLayout.setBackgroundColor(message.arg1);
                // Only this one color value schedules the finish; any other color just repaints
                // the background.
                if (message.arg1 == 0xffec702e)
                {
                    activity.scheduleFinish();
                }
            }
            break;

        case 2:
            activity.showLoading();
            break;

        case 3:
            activity.onDataLoaded();
            break;

        case 4:
            activity.startScan();
            break;

        case 5:
            activity.hideLoading();
            break;

        case 6:
            activity.removeHandledItem(message.obj);
            break;

        case 7:
            activity.onCleanFinished();
            break;

        case 8:
            activity.listAdapter.notifyDataSetChanged();
            break;

        case 9:
            // keep refreshing every second while the adapter is still timing
            if (activity.listAdapter.isSingleCpuGroup() && !activity.listAdapter.isEmpty())
            {
                activity.listAdapter.notifyDataSetChanged();
                sendEmptyMessageDelayed(9, 1000L);
            }
            break;

        case 10:
            // Re-posts only while updateCpuTimeView returns true; when either field is null it
            // clears both and stops, which is how DialogResultListener ends this refresh.
            if (activity.cpuDetailApp != null && activity.cpuDetailView != null)
            {
                if (AbnormalDetectionTextHelper.updateCpuTimeView(activity, activity.cpuDetailView, activity.cpuDetailApp))
                {
                    sendEmptyMessageDelayed(10, 1000L);
                }
            } else
            {
                activity.cpuDetailApp = null;
                activity.cpuDetailView = null;
            }
            break;

        case 11:
            activity.resetItemFlag(message.obj);
            break;

        case 12:
            FloatGuideList.getInstance().hideAll();
            break;

        default:
            super.handleMessage(message);
            break;
        }
    }

    WeakReference activityRef;
}
