package com.alterel.process.abnormaldetection;

import android.os.Handler;
import android.os.Message;

import com.alterel.ui.app.FloatGuideList;

import java.lang.ref.WeakReference;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity, AbnormalDetectionTextHelper

final class ActivityMessageHandler extends Handler
{

    public ActivityMessageHandler(AbnormalDetectionActivity abnormaldetectionactivity)
    {
        // Weak reference so pending delayed messages do not keep a closed activity alive.
        activityRef = new WeakReference(abnormaldetectionactivity);
    }

    public void handleMessage(Message message)
    {
        AbnormalDetectionActivity abnormaldetectionactivity = (AbnormalDetectionActivity)activityRef.get();
        // Messages arriving after finish are dropped, which also ends the repeating 9 and 10
        // loops.
        if (abnormaldetectionactivity == null || abnormaldetectionactivity.isFinishing())
        {
            return;
        }
        switch (message.what)
        {
        case 1:
            if (abnormaldetectionactivity.rootLayout != null)
            {
                abnormaldetectionactivity.rootLayout.setBackgroundColor(message.arg1);
                // This one color marks the end of the background transition.
                if (message.arg1 == 0xffec702e)
                {
                    abnormaldetectionactivity.scheduleFinish();
                }
            }
            break;

        case 2:
            abnormaldetectionactivity.showLoading();
            break;

        case 3:
            abnormaldetectionactivity.onDataLoaded();
            break;

        case 4:
            abnormaldetectionactivity.startScan();
            break;

        case 5:
            abnormaldetectionactivity.hideLoading();
            break;

        case 6:
            abnormaldetectionactivity.onItemHandled2(message.obj);
            break;

        case 7:
            abnormaldetectionactivity.onCleanFinished();
            break;

        case 8:
            abnormaldetectionactivity.listAdapter.notifyDataSetChanged();
            break;

        case 9:
            // keep refreshing every second while the adapter is still timing
            if (abnormaldetectionactivity.listAdapter.isSingleCpuGroup() && !abnormaldetectionactivity.listAdapter.isEmpty())
            {
                abnormaldetectionactivity.listAdapter.notifyDataSetChanged();
                sendEmptyMessageDelayed(9, 1000L);
            }
            break;

        case 10:
            // If either half was cleared, the loop stops and both are reset so they stay in step.
            if (abnormaldetectionactivity.cpuDetailApp != null && abnormaldetectionactivity.cpuDetailView != null)
            {
                // Repeats each second only while updateCpuTimeView returns true.
                if (AbnormalDetectionTextHelper.updateCpuTimeView(abnormaldetectionactivity, abnormaldetectionactivity.cpuDetailView, abnormaldetectionactivity.cpuDetailApp))
                {
                    sendEmptyMessageDelayed(10, 1000L);
                }
            } else
            {
                abnormaldetectionactivity.cpuDetailApp = null;
                abnormaldetectionactivity.cpuDetailView = null;
            }
            break;

        case 11:
            abnormaldetectionactivity.resetItemFlag(message.obj);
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
