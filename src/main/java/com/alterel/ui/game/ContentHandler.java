/*
 * Handles the game box content fragment's UI messages on the main thread. The fragment is held
 * through a weak reference so queued messages do not keep it alive. Messages are dropped once the
 * fragment is gone, detached, removing, or its activity is finishing. LoadDataRunnable delivers
 * the loaded list as REFRESH_UI, ContentListener sends DELAY_REPORT, LoadFinishRunnable schedules
 * DRAG_GUIDE and ReleaseMemoryRunnable sends GAME_SBOOST_RESULT. DIALOG_SHOW refreshes the data
 * after a package change, retrying while the package is not yet cached.
 */
package com.alterel.ui.game;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alterel.func.cache.GameDataCache;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Handler for fragment.
 */
class ContentHandler extends Handler {
    /**
     * Message codes checked in handleMessage's switch. Any other code is ignored.
     */
    public static final int REFRESH_UI = 1;
    public static final int DIALOG_SHOW = 3;
    public static final int DRAW_IT = 4;
    public static final int GAME_SBOOST_RESULT = 26;
    public static final int DELAY_REPORT = 15;
    public static final int DRAG_GUIDE = 2007;

    private final WeakReference fragmentRef;

    public ContentHandler(GameBoxContentFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Don't handle message when fragment is stopping.
        GameBoxContentFragment fragment = (GameBoxContentFragment) fragmentRef.get();
        // isAdded is checked before getActivity, so getActivity is only called on an attached
        // fragment.
        if (fragment == null || !fragment.isAdded() || fragment.getActivity().isFinishing() || fragment.isRemoving()) {
            return;
        }

        switch (msg.what) {
            case REFRESH_UI: {

                List list = (List) msg.obj;
                fragment.showList(list);

                // LoadFinishRunnable binds the grid only when isDataLoaded is true, so the flag is
                // set before loadDelayed.
                fragment.isDataLoaded = true;
                fragment.loadDelayed();


                // Application is loaded.
                if (!fragment.isLoading && fragment.lastElapsedTime > 0) {
                    // Load time.
                    fragment.lastElapsedTime = SystemClock.uptimeMillis() - fragment.lastElapsedTime;
                    // lastElapsedTime now holds a duration. For example, a start at uptime 1000
                    // and delivery at 1350 gives 350. Setting isLoading keeps the measurement from
                    // running again.
                    fragment.isLoading = true;

                    FragmentActivity activity = fragment.getActivity();

                    if (activity instanceof GameBoxActivity
                            && ((GameBoxActivity) activity).getTitleLayout().isAnimating()) {
                        ((GameBoxActivity) activity).getTitleLayout().stopAnimation();
                        // The list is never null here, because LoadDataRunnable sends an empty
                        // list in place of null.
                        fragment.saveCountAsync(list.size());
                    }
                }

                if (fragment.reportHandler != null) {
                    fragment.reportHandler.onRefresh();
                }

                // Reload if boosted filter is enabled.
                if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isBoostedFilterEnabled()) {
                    // With the boosted filter on, every refresh records the running time and loads
                    // again.
                    fragment.lastUsedTime = GameBoxContentFragment.getRunningTime();
                    fragment.reloadData();
                }
                break;
            }

            case DRAW_IT: {
                if (fragment.adapter != null) {
                    fragment.dragGridView.invalidate();
                }
                break;
            }

            case DIALOG_SHOW: {
                // Counts every DIALOG_SHOW message, retries included. Once it reaches 5,
                // package-change messages no longer retry or refresh.
                fragment.scrollOffset++;
                Object obj = msg.obj;
                String pkgName = (obj == null || !(obj instanceof String)) ? null : (String) obj;
                boolean forceRefresh = false;
                if (msg.arg1 == MonitorManager.TYPE_FORCE_REFRESH) {
                    forceRefresh = true; // Refresh at once.
                } else if (msg.arg1 == MonitorManager.TYPE_PACKAGE_CHANGED && !TextUtils.isEmpty(pkgName) && fragment.scrollOffset < 5) {
                    // Check again later until the package is cached.
                    if (!GameDataCache.getInstance().containsPackage(pkgName)) {
                        // Removing queued DIALOG_SHOW messages first keeps at most one retry
                        // pending. The retry message sets only what and obj.
                        removeMessages(DIALOG_SHOW);
                        Message retry = obtainMessage();
                        retry.what = DIALOG_SHOW;
                        retry.obj = pkgName;
                        sendMessageDelayed(retry, 10 * 1000); // Retry in 10s.
                    } else {
                        forceRefresh = true;
                    }
                }
                if (forceRefresh) {
                    fragment.refreshData();
                }
                break;
            }

            case GAME_SBOOST_RESULT: {
                // arg1 and obj come from ReleaseMemoryRunnable: a freed amount and a label.
                GameReport.reportRamFree(msg.arg1, (String) msg.obj);
                break;
            }

            case DELAY_REPORT: {
                if (fragment != null) {
                    // Adds "h" to the report set and tells the fragment whether the set changed.
                    fragment.reportHelper.add("h");
                    fragment.notifyContentChanged(fragment.reportHelper.isChanged());
                }
                break;
            }
            case DRAG_GUIDE:
                if (fragment != null) {
                    fragment.showDragGuide();
                }
                break;
            default:
                break;
        }
    }

}
