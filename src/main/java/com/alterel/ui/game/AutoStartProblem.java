/*
 * Builds a card that offers to stop the user's apps from starting automatically, and runs that
 * process with icon animations and progress updates. The constructor turns a stored preference
 * index into problemType, loads the matching cloud message and starts a scanner with
 * AutoStartScanCallback. setModel fills items with package names from two model lists, and
 * onBeforeBind turns each one into an icon in the scroll row. Pressing optimize with a root
 * connection, or onResult(true), calls startAutoStartScan. That method starts GridFillTask and a
 * report thread, and they call back through postItems, postTitleUpdate and onAllDone. Ignoring the
 * card advances the preference, so the next card uses the other cloud entry.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.cloudconfig.cloudmsg.CloudMsgInfo;
import com.alterel.common.RandomUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.ui.game.scaner.ScannerManager;
import com.alterel.util.DensityUtil;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AutoStartProblem extends ScrollProblemView implements BooleanCallback {
    int currentIndex;
    int totalCount;
    int progress;
    boolean cancelled;
    boolean finished;
    /**
     * Cloud message whose texts and icon replace the built-in ones. getTitle and getTips use it
     * only when its text is non-empty, getOptimizeText and getIconUrl use its values as they are,
     * and all four fall back to resources when it is null.
     */
    CloudMsgInfo iconCount = null;

    /**
     * Either 0 or 1, taken from the stored tip index mod 2. Both ignore paths store (problemType +
     * 1) % 2, so a card shown with a stored index of 5 (type 1) stores 0 for the next card.
     */
    private int problemType = 0;
    private List pendingList = null;
    List problemList = null;
    /**
     * Package names from both model lists in shuffled order. The title count, the icon row,
     * totalCount and the dismiss report all read from this list.
     */
    List items = new ArrayList();
    Map itemMap = new HashMap();
    boolean loaded = false;

    Object lock = new Object();

    /**
     * Set at the start of a run and checked in onOptimizeClick, so another press during a run does
     * nothing.
     */
    boolean optimizing = false;
    private Handler handler = new Handler();

    int forbidCount = 0;
    int repairCount = 0;
    int runningRepairCount = 0;
    int frlCount = 0;

    List<AutostartItem> forbidList = null;
    List<AutostartItem> repairList = null;
    List<AutostartItem> runningRepairList = null;
    List<AutostartItem> frlList = null;

    // Set by the disabling task when a batch of items is done, and by the icon animations when
    // the batch's icons are gone; GridFillTask waits for both before the next page.
    volatile boolean batchDone = false;
    volatile boolean animationDone = false;
    int stage = 0;

    Context context;

    public AutoStartProblem(Context context) {
        this.context = context;

        // The modulo keeps any stored index within the two cloud entry variants loaded just below.
        problemType = AppPreferences.getInstance(MoSecurityApplication.getInstance()).getAutoStartTipIndex() % 2;
        if (problemType == 0) {
            iconCount = loadCloudMsg(9605, 1);
        } else {
            iconCount = loadCloudMsg(9605, 2);
        }
        startScan();
    }

    private void startScan() {
        final ScannerManager manager = new ScannerManager();
        manager.addObserver(new AutoStartScanCallback(this));
        manager.startType(16, null);
    }

    @Override
    protected CharSequence getTitle() {
        if (iconCount != null) {
            CharSequence title = iconCount.getTitle();

            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }

        // Fallback title: formats the number of collected packages into an HTML string resource.
        return Html.fromHtml(context.getString(R.string.game_problem_app_auto_start_title, items.size()));
    }

    @Override
    protected CharSequence getTips() {
        if (iconCount != null) {
            CharSequence title = iconCount.getExtText1();

            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }

        return context.getString(R.string.game_problem_app_auto_start_subtitle);
    }

    @Override
    protected CharSequence getDescription() {
        return null;
    }

    @Override
    protected CharSequence getOptimizeText() {
        return (iconCount != null) ? iconCount.getButtonText() : context.getString(R.string.btn_prevent);
    }

    @Override
    protected CharSequence getIgnoreText() {
        return context.getString(R.string.btn_cancel);
    }

    @Override
    protected Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.gamebox_forbit_auto_start);
    }

    @Override
    protected String getIconUrl() {
        return (iconCount != null) ? iconCount.getIconUrl() : null;
    }

    @Override
    public void onIgnore() {
        postAction(2, 4);

        // Advances the stored index so the next card loads the other cloud entry. onIgnoreClick
        // does the same.
        AppPreferences.getInstance(context).setAutoStartTipIndex((problemType + 1) % 2);
    }

    @Override
    protected void onOptimizeClick() {
        if (!optimizing) {
            postAction(2, 3);
            // The run starts here only when root is connected. Otherwise the base class handles
            // the click.
            if (!RootManager.getInstance().isConnected()) {
                super.onOptimizeClick();
            } else {
                startAutoStartScan();
            }
        }
    }

    @Override
    protected void onIgnoreClick() {
        postAction(2, 2);

        AppPreferences.getInstance(context).setAutoStartTipIndex((problemType + 1) % 2);
        super.onIgnoreClick();
    }

    @Override
    public void setModel(ExitGameProblemModel model) {
        super.setModel(model);
        pendingList = model.getCpuProcessNames();
        if (pendingList != null && !pendingList.isEmpty()) {
            Iterator iterator = pendingList.iterator();
            while (iterator.hasNext()) {
                String pkg = (String) iterator.next();
                items.add(pkg);
            }
        }
        problemList = model.getMemoryProcessNames();
        if (problemList != null && !problemList.isEmpty()) {
            Iterator iterator = problemList.iterator();
            while (iterator.hasNext()) {
                String pkg = (String) iterator.next();
                items.add(pkg);
            }
        }
        // Shuffling mixes the packages from both lists in the icon row. The tip level is the
        // total, counting duplicates.
        Collections.shuffle(items);
        model.setTipLevel(items.size());
    }

    @Override
    protected void onBeforeBind() {
        // With no packages the scroll row is hidden and no icon views are added.
        boolean noOptimization = (items == null || items.isEmpty());

        setScrollVisible(!noOptimization);

        if (!noOptimization) {
            int index = 0;
            int count = items.size();
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                String pkg = (String) iterator.next();

                View view = createIconView(pkg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtil.dpToPx(48),
                        DensityUtil.dpToPx(48));

                // Outer edges get 16dp and gaps get 12dp on each side. A single item is both first
                // and last, so it gets 16dp on both sides.
                if (index == 0) {
                    params.leftMargin = DensityUtil.dpToPx(16);
                } else {
                    params.leftMargin = DensityUtil.dpToPx(12);
                }

                if (index == count - 1) {
                    params.rightMargin = DensityUtil.dpToPx(16);
                } else {
                    params.rightMargin = DensityUtil.dpToPx(12);
                }
                addContentView(view, params);

                index++;
            }
        }

    }

    private View createIconView(String iconUrl) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Receives a package name from items, and BitmapLoader loads it as an installed-app icon.
        BitmapLoader.getInstance().display(image, iconUrl, BitmapLoader.TaskType.INSTALLED_APK);

        return image;
    }

    private void startAutoStartScan() {
        optimizing = true;
        // The row is reset to its start and touches are blocked so the user cannot scroll it while
        // icons are being animated away.
        getScrollView().scrollTo(0, 0);
        getScrollView().setOnTouchListener(new TouchBlockListener(this));

        progress = 0;
        // Uses the first icon to count how many icons fit in the visible row.
        currentIndex = bindViews(getContentView(0));
        setIgnoreVisible(false);
        setOptimizeText(context.getString(R.string.btn_optimizing_auto_start));
        applyButtonStyle(context);

        if (items != null && !items.isEmpty()) {

            totalCount = items.size();
            // totalCount is set before either thread starts, so GridFillTask reads the final
            // count.
            new Thread(new GridFillTask(this)).start();

            new Thread(new GameAutoStartReportTask(this)).start();
        }
    }

    /**
     * Called from worker threads. It posts the icon animation to the handler, which runs on the
     * thread that built this card.
     */
    void postItems(List icons) {
        handler.post(new GameIconAnimationTask(this, icons));
    }

    /**
     * Slides the content container in from the right, starting one scroll-view width away, over
     * 300 ms.
     */
    final void slideInView() {
        TranslateAnimation animation = new TranslateAnimation(
                getScrollView().getWidth(), 0, 0, 0);
        animation.setDuration(300);
        getContentContainer().startAnimation(animation);
        animation.setAnimationListener(new GameStartAnimationListener(this));
    }

    private int bindViews(View view) {
        int containerWidth = getScrollView().getWidth();
        int size = view.getWidth();
        // Icons per visible row plus one. For example, with a 1080px row, a 144px icon and 3px per
        // dp: (1080+24)/(144+72) = 5.11, truncated to 5, plus 1 gives 6.
        return ((int) ((((float) (containerWidth + DensityUtil.dpToPx(8))) / (float) (size + DensityUtil.dpToPx(24))))) + 1;
    }

    void postTitleUpdate(String title) {
        handler.post(new GameAutoStartTitleTask(this,title));
    }

    /**
     * Called on the disabling thread once every item is done: the card tells its listener that
     * the fix is over, on the main thread.
     */
    void onAllDone() {
        // Set on the worker thread. The subtitle and detail step run later on the handler's
        // thread.
        finished = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The subtitle shows the package count and a value from
                // RandomUtils.getRandomInRange(20, 25).
                setSubtitle(context.getString(R.string.gamebox_subtitle_auto_start_app_optimized, items.size(), RandomUtils.getRandomInRange(20, 25)));
                onDetailClick();
            }
        });
    }

    void setStage(int stage) {
        this.stage = stage;
    }

    private void postProgress(int p) {
        handler.post(new GameAutoStartProgressTask(this,p));
    }

    /**
     * A true result starts the same run as a rooted optimize click. A false result only reports a
     * dismiss with count 3.
     */
    @Override
    public void onResult(boolean result) {
        if (result) {
            startAutoStartScan();
        } else {
            postDismissCount(3);
        }
    }

    @Override
    protected void onPrepare() {

    }

    final void postAction(int i, int j) {
        if (listener != null) {
            // Root state code: 3 when root is unsupported, 2 when it is supported but not
            // connected, 1 when connected. Nothing is reported without a listener.
            int k = 3;
            if (RootManager.getInstance().isSupported()) {
                k = (!RootManager.getInstance().isConnected()) ? 2 : 1;
            }
            BackgroundThread.postTask(new GameReportTask(this,i,j,k));
        }
    }

    /**
     * The report is skipped when no packages were collected.
     */
    void postDismissCount(int dismissCount) {
        if (items != null && items.size() >= 1) {
            BackgroundThread.postTask(new AutoStartReportRunnable(this, dismissCount));
        }
    }

}
