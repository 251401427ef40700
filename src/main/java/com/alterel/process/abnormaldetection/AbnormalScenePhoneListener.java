/*
 * Tracks phone call state in static fields and holds notification actions back while a call is
 * going on. Callers check isIdle and queue NotifyCacheEntry objects with addPendingAction. When
 * the state returns to idle, only the newest queued entry is dispatched and the rest are dropped.
 * Dispatching posts a task for the entry's type to BackgroundThread's handler with a one-second
 * delay.
 */
package com.alterel.process.abnormaldetection;

import android.telephony.PhoneStateListener;

import com.alterel.watcher.BackgroundThread;

import java.util.ArrayList;
import java.util.List;

public final class AbnormalScenePhoneListener extends PhoneStateListener {
    /**
     * Static, so it is shared by every listener instance; it starts true until a call state says
     * otherwise.
     */
    private static boolean idle = true;
    /**
     * Every access locks on the list itself, since entries are added and drained from different
     * callers.
     */
    private static final List pendingActions = new ArrayList(5);

    public static boolean isIdle() {
        return idle;
    }

    /**
     * Null or invalid entries are never queued.
     */
    public static void addPendingAction(NotifyCacheEntry entry) {
        if(entry != null && entry.isValid()) {
            synchronized(pendingActions) {
                pendingActions.add(entry);
            }
        }

    }

    @Override
    public void onCallStateChanged(int state, String num) {
        switch(state) {
            // The states match TelephonyManager's idle, ringing and off-hook. For example, with
            // entries A then B queued during a call, B is dispatched on idle and A is discarded.
            case 0:
                idle = true;
                synchronized(pendingActions) {
                    if(!pendingActions.isEmpty()) {
                        NotifyCacheEntry action = (NotifyCacheEntry)pendingActions.get(pendingActions.size() - 1);
                        this.dispatchPendingAction(action);
                        pendingActions.clear();
                    }
                    break;
                }
            case 1:
                idle = false;
                break;
            case 2:
                idle = false;
                break;
            default:
                break;
        }

    }

    /**
     * Invalid entries are ignored, and a FREQSTART entry whose data is not a NotifyPayload does
     * nothing.
     */
    private void dispatchPendingAction(NotifyCacheEntry entry) {
        if(entry != null && entry.isValid()) {
            switch(entry.type) {
                case FREQSTART:
                    Object data = entry.data;
                    if(data instanceof NotifyPayload) {
                        NotifyPayload payload = (NotifyPayload)data;
                        this.runFreqStartAction(payload);
                    }
                    break;
                case CPU:
                    this.runCpuAction();
                    break;
                default:
                    break;
            }
        }

    }

    private void runFreqStartAction(NotifyPayload payload) {
        if(payload != null && payload.isValid()) {
            BackgroundThread.getHandler().postDelayed(new PhoneSceneNotifyTask(this, payload), 1000L);
        }

    }

    private void runCpuAction() {
        BackgroundThread.getHandler().postDelayed(new ProcessRefreshTask(this), 1000L);
    }

    public enum NotifyCacheType {
        FREQSTART,
        CPU
    }
}
