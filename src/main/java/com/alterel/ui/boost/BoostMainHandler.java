/*
 * Runs the boost screen's UI steps on the handler's thread, choosing each step by the message's
 * what code. Several codes chain: 24 starts a memory clean whose completion sends 4, which sends
 * 21 after 300 ms, which sends 10 with arg1 2 to show the boosted percent. 25 starts a CPU clean
 * that ends in 5 and then 22, and 28 feeds items in as 29 messages and ends with 15. Codes not
 * handled in the switch are ignored.
 */
package com.alterel.ui.boost;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.lite.R;
import com.alterel.ui.boost.adapter.BoostMainItem;
import com.alterel.ui.game.GameBoxManager;
import com.ixvatra.security.util.AnimationController;
import com.ixvatra.security.util.FormatUtils;

import java.lang.ref.WeakReference;

/**
 * 刷新数据的Handler
 */
class BoostMainHandler extends Handler {
    private final WeakReference activityRef;

    public BoostMainHandler(BoostMainActivity activity) {
        // A WeakReference lets the activity be collected while messages are still queued or
        // delayed; handleMessage checks for that before any step.
        super();
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BoostMainActivity activity = (BoostMainActivity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            switch (msg.what) {
                case 1:
                    activity.showListAnimation();
                    break;
                case 2:
                    // The list is set up only when container, list and adapter all exist; the
                    // bottom layout then fades in over 300 ms and stays opaque through
                    // setFillAfter.
                    if (!(activity.listContainer == null || activity.listView == null || activity.adapter == null)) {
                        activity.listContainer.clearAnimation();
                        activity.listView.setAdapter(activity.adapter);
                        activity.listView.setLayoutAnimation(activity.createListAnimation());
                        activity.listView.startLayoutAnimation();
                    }
                    if (activity.bottomLayout != null) {
                        activity.bottomLayout.setVisibility(View.VISIBLE);
                        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        activity.bottomLayout.startAnimation(animation);
                    }
                    break;
                case 4:
                    if (activity.memoryItem != null) {
                        long memoryLimit = ProcessMemoryUtils.getTotalMemory();
                        // Share of total memory being freed, in percent, computed in long
                        // arithmetic before the int cast; for example, 200 of 2000 gives 10. The
                        // value travels in arg2 through messages 21 and 10.
                        int memoryPct = (int) (activity.processMemory * 100L / memoryLimit);
                        activity.resultData.cleanedPercent = memoryPct;
                        activity.memoryItem.setViewState(2);
                        // The clean is started with processList before the list is cleared, and
                        // the pending flag and size are reset only when that list exists.
                        activity.startProcessClean(activity.processList);
                        if (activity.processList != null) {
                            activity.processList.clear();
                            activity.hasForegroundApps = false;
                            activity.processMemory = 0;
                        }
                        // After cleaning, the item is redrawn with the current used percent at the
                        // normal level, and both values are stored back into processCount and
                        // processState.
                        int processCount = ProcessMemoryUtils.getUsedPercent();
                        int processState = AnimationController.LEVEL_NORMAL;
                        activity.memoryItem.updateMemory(processCount, processState, true, true);
                        activity.processCount = processCount;
                        activity.processState = processState;
                        Message msg2 = obtainMessage();
                        msg2.what = 21;
                        msg2.arg2 = memoryPct;
                        sendMessageDelayed(msg2, 300);
                    }
                    break;
                // CPU clean done: resets the level to 1, animates only when cpuTemperature is
                // positive, then message 22.
                case 5:
                    if (activity.cpuItem != null) {
                        activity.cpuItem.setViewState(2);
                        activity.doCpuScan();
                        activity.cpuLevel = 1;
                        if (activity.cpuTemperature > 0) {
                            activity.cpuItem.updateCpuTemp(activity.cpuLevel, true, true);
                        } else {
                            activity.cpuTemperature = 0;
                            activity.cpuItem.updateCpuTemp(activity.cpuLevel, false, true);
                        }

                        sendEmptyMessageDelayed(22, 300);
                    }
                    break;
                case 7:
                    activity.scanGameItems();
                    break;
                case 8:
                    activity.finishScan();
                    break;
                case 9:
                    if (activity.rootView != null) {
                        // arg1 carries the background colour value directly.
                        activity.rootView.setBackgroundColor(msg.arg1);
                    }
                    break;
                case 10:
                    if (activity.memoryItem != null) {
                        // The level is recomputed on every message from processCount and from
                        // whether any memory is left to free.
                        activity.processState = BoostUtils.getLevelForTemp(activity.processCount, activity.processMemory > 0);
                        boolean hasMemory = false;
                        String content = "";
                        // arg1 1 with memory to free shows the size coloured by level and turns
                        // the process tip on; arg1 2 shows the boosted percent; arg1 1 with
                        // nothing to free shows the perfect text; any other arg1 shows the size
                        // string with empty text.
                        if (msg.arg1 == 1 && activity.processMemory > 0) {
                            activity.memoryItem.setViewState(1);
                            String sizeText = FormatUtils.formatSize(activity.processMemory, BoostUtils.getLevelColor(activity.processState));
                            content = activity.scanCounter.formatString(activity.context, R.string.boost_memeory_item_content_size, sizeText);
                            hasMemory = true;
                        } else if (msg.arg1 == 2) {
                            activity.memoryItem.setViewState(0);
                            // 5 is shown only when the cleaned percent in arg2 is negative.
                            int percent = 5;
                            if (msg.arg2 >= 0) {
                                percent = msg.arg2;
                            }
                            content = activity.scanCounter.formatString(activity.context, R.string.boost_memeory_item_boosted_content, percent + "%");
                        } else if (msg.arg1 == 1 && activity.processMemory <= 0) {
                            activity.memoryItem.setViewState(0);
                            content = activity.context.getResources().getString(R.string.boost_memeory_item_content_perfect);
                        } else {
                            content = activity.scanCounter.formatString(activity.context, R.string.boost_memeory_item_content_size, "");
                        }
                        activity.memoryItem.setContent(content);
                        activity.memoryItem.setProgress(activity.processState);
                        activity.refreshProcessTip(hasMemory);
                    }
                    break;
                case 11:
                    if (activity.cpuItem != null) {
                        activity.cpuItem.setProgress(activity.cpuLevel);
                        boolean hasCache = false;
                        // stageCode 14 or no refreshed CPU data gives state 0 and no cache tip;
                        // otherwise state 1 is set and the cache tip is shown.
                        if (activity.stageCode == 14 || !activity.cpuRefreshed) {
                            activity.cpuItem.setViewState(0);
                        } else {
                            activity.cpuItem.setViewState(1);
                            hasCache = true;
                        }
                        activity.cpuItem.setContent(activity.scanCounter.getCpuContent(activity.context, activity.cpuTemperature, activity.stageCode, hasCache));
                        activity.refreshCacheTip(hasCache);
                    }
                    break;
                case 14:
                    // delayedTask is posted only when pointChecker reports all checks done, so
                    // earlier 14 messages do nothing.
                    if (activity.pointChecker.isAllChecked()) {
                        post(activity.delayedTask);
                    }
                    break;
                case 15:
                    activity.showResult();
                    break;
                case 16:
                    // Messages 16, 17, 18 and 29 need an obj of the expected type; otherwise
                    // handling stops here.
                    if (msg.obj == null || !(msg.obj instanceof ScanResult)) {
                        return;
                    } else {
                        activity.onScanEvent((ScanResult) msg.obj);
                        break;
                    }
                case 17:
                    if (msg.obj == null || !(msg.obj instanceof ScanResult)) {
                        return;
                    } else {
                        ScanResult memory = (ScanResult) msg.obj;
                        // arg1 1 comes from a first memory result and 2 from a refresh, leading to
                        // onProcessEvent with false and true; any other arg1 does nothing.
                        if (msg.arg1 == 1) {
                            activity.onProcessEvent(false, memory);
                            break;
                        } else {
                            if (msg.arg1 == 2) {
                                activity.onProcessEvent(true, memory);
                                break;
                            } else {
                                break;
                            }
                        }
                    }
                case 18:
                    if (msg.obj == null || !(msg.obj instanceof ScanResult)) {
                        return;
                    } else {
                        activity.onCleanEvent((ScanResult) msg.obj);
                        break;
                    }
                case 20:
                    // arg1 1 is a game scan start with no result. arg1 2 sets the game item's
                    // progress from resultType before calling onBoostInfo(false, game).
                    if (msg.arg1 == 1) {
                        activity.onBoostInfo(true, null);
                    } else if (msg.arg1 == 2 && msg.obj != null && (msg.obj instanceof ScanResult)) {
                        ScanResult game = (ScanResult) msg.obj;
                        activity.gameItem.setProgress(game.resultType);
                        activity.onBoostInfo(false, game);
                    }
                    break;
                case 21:
                    // Refreshes the process tip, calls startClean(false), then has message 10 with
                    // arg1 2 show the percent carried in arg2.
                    activity.refreshProcessTip(activity.hasForegroundApps);
                    activity.startClean(false);
                    Message msg3 = obtainMessage();
                    msg3.arg1 = 2;
                    msg3.arg2 = msg.arg2;
                    msg3.what = 10;
                    sendMessage(msg3);
                    break;
                case 22:
                    if (activity.cpuItem != null) {
                        activity.cpuItem.setViewState(0);
                    }
                    // Mirrors 21 for the CPU side: state 0, cache tip from cpuRefreshed, then
                    // startClean(false).
                    activity.refreshCacheTip(activity.cpuRefreshed);
                    activity.startClean(false);
                    break;
                case 24:
                    if (activity.memoryItem != null) {
                        activity.memoryItem.setViewState(2);
                    }
                    // The async task reports through ClearTextCallback, whose completion sends
                    // message 4 back to this handler.
                    activity.runTaskAsync(new ClearTextCallback(this, activity));
                    break;
                case 25:
                    if (activity.cpuItem != null) {
                        activity.cpuItem.setViewState(2);
                    }
                    // Progress comes through ProgressTextCallback, whose completion sends message
                    // 5 back to this handler.
                    activity.runCleanTaskAsync(new ProgressTextCallback(this, activity));
                    break;
                case 28:
                    int delay = 0;
                    // Each item gets its own message 29, spaced 60 ms apart, and message 15
                    // follows at count*100+500 ms. For example, 3 items arrive at 60, 120 and 180
                    // ms and showResult runs at 800 ms; an empty list runs it at 500 ms.
                    for (Object obj : activity.itemList) {
                        delay++;
                        Message message = Message.obtain();
                        message.what = 29;
                        message.obj = obj;
                        sendMessageDelayed(message, delay * 60);
                    }
                    sendEmptyMessageDelayed(15, ((delay * 100) + 500));
                    break;
                case 29:
                    if (msg.obj == null || !(msg.obj instanceof BoostMainItem)) {
                        return;
                    } else {
                        activity.addItemToList((BoostMainItem) msg.obj);
                        break;
                    }
                case 30:
                    GameBoxManager.showCreateSuccessNotify(activity.context);
                    break;
                case 31:
                    activity.updateSummary();
                    break;
            }
        }
    }

}
