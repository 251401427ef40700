/*
 * Helpers for acting on detected items. HandleHelper checks a frequent-start or CPU item and
 * reports through HandleCallback.onObjectResult: broken input gives EXCEPTION and queued work
 * gives SUCCESS. The work runs on BackgroundThread's handler, except for a non-silent
 * frequent-start item, which opens the system app-details screen while WatchManager watches the
 * package. handleBatch runs a BatchHandleRunnable on a new thread, and per-type results arrive
 * through onTypeResult.
 */
package com.alterel.process.abnormaldetection;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.MoSecurityApplication;
import android.content.Context;
import android.text.TextUtils;
import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.ui.app.FloatGuideList;
import com.alterel.ui.app.WatchFinishedListener;
import com.alterel.ui.app.WatchManager;
import com.alterel.watcher.AbnormalCpuApp;
import com.alterel.watcher.BackgroundThread;
import java.util.List;

public final class AbnormalDetectionUtils {
    /**
     * Returns true only when neither package is installed; the first installed package found
     * returns false at once.
     */
    public static boolean isMguardNotInstalled() {
        String[] pkgs = new String[]{"com.alterel.mguard", "com.alterel.mguard_cn"};
        MoSecurityApplication app = MoSecurityApplication.getInstance();

        for(int i = 0; i < pkgs.length; ++i) {
            boolean isInstalled = CommonUtils.isPackageInstalled(app, pkgs[i]);
            if(isInstalled) {
                return false;
            }
        }

        return true;
    }

    public final static class HandleHelper {

        /**
         * A null callback makes the call a no-op. A null context, item or item.app each report
         * EXCEPTION, with the item, possibly null, passed back.
         */
        public static void handleFreqStartItem(final HandleCallback callback, Context context, final FreqStartItem item, final boolean silent) {
            if(callback != null) {
                if(context == null) {
                    callback.onObjectResult(item, Result.EXCEPTION);
                } else if(item == null) {
                    callback.onObjectResult(item, Result.EXCEPTION);
                } else {
                    FreqStartApp app = item.app;
                    if(app == null) {
                        callback.onObjectResult(item, Result.EXCEPTION);
                    } else {
                        final String pkgName = app.pkgName;
                        // Silent mode reports SUCCESS right after posting ProcessNameRunnable, so
                        // the result means the work was queued, not that it ran.
                        if(silent) {
                            BackgroundThread.getHandler().post(new ProcessNameRunnable(pkgName));
                            callback.onObjectResult(item, Result.SUCCESS);
                        } else {
                            // Nothing is reported here in non-silent mode; HandleCallbackListener
                            // holds the callback and item for when the watch finishes, and
                            // item.selected decides whether the guides are hidden.
                            launchDetectionActivity(context, pkgName, item.selected, new HandleCallbackListener(callback, item));
                        }
                    }
                }
            }
        }

        /**
         * Same checks as handleFreqStartItem, plus a missing cpu app or an empty package name also
         * gives EXCEPTION.
         */
        public static void handleCpuItem(final HandleCallback callback, Context context, final AbnormalItemHolder item, final boolean silent) {
            if(callback != null) {
                if(context == null) {
                    callback.onObjectResult(item, Result.EXCEPTION);
                } else if(item == null) {
                    callback.onObjectResult(item, Result.EXCEPTION);
                } else {
                    AbnormalCpuEntry entry = item.entry;
                    if(entry == null) {
                        callback.onObjectResult(item, Result.EXCEPTION);
                    } else {
                        AbnormalCpuApp cpuApp = entry.getCpuApp();
                        if(cpuApp == null) {
                            callback.onObjectResult(item, Result.EXCEPTION);
                        } else {
                            String processName = cpuApp.packageName;
                            if(TextUtils.isEmpty(processName)) {
                                callback.onObjectResult(item, Result.EXCEPTION);
                            } else {
                                // SUCCESS is reported as soon as ProcessCpuTask is posted, before
                                // it runs.
                                BackgroundThread.getHandler().post(new ProcessCpuTask(processName));
                                callback.onObjectResult(item, Result.SUCCESS);
                            }
                        }
                    }
                }
            }
        }

        /**
         * With a null context both types report EXCEPTION, so a callback that waits for both types
         * still completes. Otherwise every call starts a new thread, and either list may be null.
         */
        public static void handleBatch(CancelToken token, final HandleCallback callback, Context context, final List freqStartItems, final List cpuItems) {
            if(callback != null) {
                if(context == null) {
                    callback.onTypeResult(Type.FREQSTART, Result.EXCEPTION);
                    callback.onTypeResult(Type.CPU, Result.EXCEPTION);
                } else {
                    Thread thread = new Thread(new BatchHandleRunnable(freqStartItems, token, callback, cpuItems));
                    thread.start();
                }
            }

        }

        /**
         * Opens the package's app-details page, then watches the package with
         * AbnormalDetectionActivity as the watched class. hideGuide true hides every floating
         * guide; false calls showAbTips instead.
         */
        private static void launchDetectionActivity(Context context, String pkg, boolean hideGuide, WatchFinishedListener listener) {
            CommonUtils.showAppDetails(context, pkg);
            WatchManager.getInstance().startWatchWithListener(pkg, AbnormalDetectionActivity.class, listener);
            if(hideGuide) {
                FloatGuideList.getInstance().hideAll();
            } else {
                FloatGuideList.getInstance().showAbTips(true, false, 500L);
            }

        }

        /**
         * A separate enum from AbnormalBaseGroup.Type with the same constants; the two are not
         * interchangeable.
         */
        public enum Type {
            FREQSTART,
            CPU
        }

        public enum Result {
            EXCEPTION,
            SUCCESS,
            FAILURE
        }
    }
}
