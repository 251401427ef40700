/*
 * Decides whether to raise the junk-cleaning notification and prepares it. showJunkPush turns the
 * SD cache size into whole megabytes and stops when that is below the user's threshold. Otherwise
 * it picks the notification type and builds a two-digit reason code. It then posts a
 * JunkPushRunnable to the main looper with a PendingIntent that opens JunkManagerActivity.
 */
package com.alterel.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alterel.funcrecommend.FuncRecomManager;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

/**
 *
 * Junk push
 *
 */
public class JunkPushBuilder {
    /**
     * Set to true on the first qualifying push outside standard mode and never reset in this
     * class, so later calls on the same instance also send IsFirstJunkPush as true.
     */
    private boolean firstPush = false;

    public void showJunkPush() {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        // Integer division truncates, so 99.9 MB of cache counts as 99 and does not reach a 100 MB
        // threshold.
        final long junkSize = FuncRecomManager.getInstance().getSdCacheSize() / (1024 * 1024);
        final int threshold = AppSettings.getInstance(context).getJunkThresholdMb();
        if (junkSize < threshold) {
            return;
        }

        final AppSettings settings = AppSettings.getInstance(context);
        int notifyType = 1;
        if (settings.isFirstJunkPush() && !settings.isStandardMode()) {
            notifyType = 3;
            firstPush = true;
        }

        int pushScheduledDays = AppSettings.getInstance(context).getPushIntervalDays();
        String reason = buildReason(pushScheduledDays, threshold);

        Intent intent = new Intent(context, JunkManagerActivity.class);
        intent.putExtra("IsHasCacheData", true);
        intent.putExtra("IsFirstJunkPush", firstPush);
        intent.putExtra("PushReason", reason);
        intent.putExtra("fromtype", (byte) 1);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with this request
        // code, so the latest reason and first-push flag reach the activity.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0x111, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Handler handler = new Handler(context.getMainLooper());
        handler.post(new JunkPushRunnable(this, context, junkSize, pendingIntent, settings, notifyType, reason));
    }

    /**
     * Encodes the push interval and the junk threshold as one digit each, with unlisted values
     * giving 0; for example 7 days and 300 MB yield "33", and 2 days with 100 MB yield "02".
     */
    private String buildReason(int scheduledDays, int selectedJunkMb) {
        int timeFactor;
        int sizeFactor;

        switch (scheduledDays) {
            case 1:
                timeFactor = 1;
                break;
            case 3:
                timeFactor = 2;
                break;
            case 7:
                timeFactor = 3;
                break;
            case 15:
                timeFactor = 4;
                break;
            default:
                timeFactor = 0;
                break;
        }

        switch (selectedJunkMb) {
            case 50:
                sizeFactor = 1;
                break;
            case 100:
                sizeFactor = 2;
                break;
            case 300:
                sizeFactor = 3;
                break;
            case 500:
                sizeFactor = 4;
                break;
            default:
                sizeFactor = 0;
                break;
        }

        return timeFactor + "" + sizeFactor;
    }
}
