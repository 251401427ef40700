/*
 * Requests root access for an activity and covers the screen with a loading popup while the check
 * runs. If root is already connected, startRoot sends message 2 to ApplyRootHandler at once.
 * Otherwise it records the start times, starts a RootCheckSession that reports through
 * MessageListener, and shows the popup. dismissPopup sets a flag that stops any later showPopup
 * from opening the popup again. isPopupShowing needs both the window to be showing and shown to be
 * set.
 */
package com.alterel.autostarts.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.root.RootCheckSession;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

public class RootApplyController {
    
    private Activity activity;
    StatusCallback listener = null;
    PopupWindow popup = null;
    boolean shown = false;
    private boolean dismissed = false;
    /**
     * Wall-clock time of the latest root request, set in startRoot only when a session is started.
     */
    long startTime = 0;
    private boolean unused = false;
    private long startElapsedTime = 0;

    Handler handler = new ApplyRootHandler(this);

    public RootApplyController(Activity activity) {
        this.activity = activity;
    }
    
    final boolean isActivityFinishing() {
        return activity.isFinishing();
    }

    public boolean isPopupShowing() {
        if (popup != null) {
            return popup.isShowing() && isShown();
        }
        return false;
    }

    public void dismissPopup() {
        if (popup != null)
            popup.dismiss();
        dismissed = true;
    }

    public boolean isShown() {
        return shown;
    }

    public void setListener(StatusCallback listener) {
        this.listener = listener;
    }

    public void startRoot(View parent, boolean containTip) {
        if (RootManager.getInstance().isConnected()) {
            handler.sendEmptyMessage(2);
        } else {
            // Both a wall-clock start and an elapsed-realtime start are kept; elapsed realtime is
            // not affected by changes to the system clock.
            this.startTime = System.currentTimeMillis();
            this.startElapsedTime = SystemClock.elapsedRealtime();
            RootCheckSession session = new RootCheckSession();
            // containTip becomes the session's foreground polling setting.
            session.setPollForeground(containTip);
            session.setListener(new MessageListener(this));
            session.start();
            showPopup(parent);
        }
    }

    private void showPopup(View parent) {
        // A finishing activity, an earlier dismissPopup or a null parent leaves the popup unshown
        // while the session still runs.
        if (isActivityFinishing() || dismissed || parent == null)
            return;

        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View loadingLayout = inflater.inflate(R.layout.root_loading_popunwindow, null);
        final TextView tv = (TextView) loadingLayout.findViewById(R.id.root_load_tip);
        tv.setText(activity.getString(R.string.autostart_apply_root_ing));

        // -1 for both sizes is MATCH_PARENT, so the popup fills the window and is centered on
        // parent.
        popup = new PopupWindow(loadingLayout, -1, -1);
        popup.setTouchable(true);
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        shown = true;
    }
    
    /**
     * A new request starts only when no popup exists or the current one is hidden, so a showing
     * popup blocks repeats.
     */
    public void startRootIfNotShowing(final View parent, final int status, boolean containTip) {
        if ((popup == null) || (popup != null && !popup.isShowing())) {
            this.startRoot(parent, containTip);
        }
    }

    /**
     * Returns true for 2000 or less, so exactly 2000 counts as within the threshold.
     */
    boolean isWithinThreshold(final long elapsedTime) {
        return elapsedTime <= 2000; // 2s
    }
    
    final boolean isLowMemory() {
        return CommonUtils.getAvailableMemory(MoSecurityApplication.getInstance()) <= 500;
    }
}
