/*
 * Runs a CPU cooldown screen that scans for processes, shows them in a list and then shows a
 * result card. onCreate starts a temperature sampler and, unless a scan ran within five minutes,
 * posts CpuLoadTask to a dedicated HandlerThread; message 2 is sent to activityHandler 150 ms
 * later. showContent then either inflates the process list (a flat TouchListView or a grouped
 * expandable list) or goes straight to showResultPage. The fields processes, temperature,
 * hasTemperature, highTemperature, groupedMode, recentMode and resultType must already hold scan
 * results when showContent runs, because the view-building methods only read them. saveScanState
 * stores the scan time that initScanState later checks to skip rescanning.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.processcleaner.EventBasedTitleActivity;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.ui.resultpage.ResultCardData;
import com.alterel.ui.resultpage.lite.ResultHelper;
import com.alterel.ui.resultpage.lite.ResultView;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;
import com.alterel.ui.widget.LockAndDimissListTouchListener;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.ui.widget.ShadowSizeView;
import com.alterel.ui.widget.TouchListView;
import com.alterel.util.TemperatureUtil;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.util.AnimationController;
import com.ixvatra.security.util.HtmlUtil;

import java.util.List;

public class CpuNormalActivity extends EventBasedTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FlatTitleClickListener {
    Context context;
    private ShadowSizeView temperatureView;
    AnimationSet fadeAnimationSet;
    View parentView = null;
    ImageView topAnimIcon;
    private TextView topTitleView;
    private View topHeaderView;
    private ImageView headerIcon;
    private TextView headerLabel;
    private TextView headerCount;
    private TouchListView listView;
    private PinnedHeaderExpandableListView expandableListView;
    private CpuNormalListAdapter listAdapter = null;
    private CpuNewNormalAdapter expandableAdapter;
    Button cleanButton;
    TextView footerView;
    private View noTemperatureView;
    List processes;
    private CpuResultItemBuilder cpuHelper = null;

    ActivityHandler activityHandler =new ActivityHandler(this);
    private boolean recentlyScanned = false;
    private HandlerThread cpuThread;
    AnimationController tempSampler = null;
    private int fromType = 0;
    private ProcessDialogController dialogController = null;

    View scanContainer = null;
    private ImageView scanCircle = null;
    private TextView scanText = null;
    ResultView resultView = null;
    View contentView;
    int processCount = 0;
    IProcessCpuManager cpuManager;
    LockAndDimissListTouchListener dismissTouchListener;
    List pendingList = null;
    int pendingCount;
    boolean cleanStarted = false;

    boolean stateFlag = false;
    boolean hasTemperature = false;
    boolean highTemperature = false;
    boolean recentMode = false;
    boolean groupedMode = false;
    int temperature = 0;
    private boolean useFahrenheit = false;
    private int randomDelta = 0;
    /**
     * Default temperature bands; refreshThresholds replaces both together when the helper returns
     * a valid ascending pair.
     */
    private int lowThreshold = 47;
    private int highThreshold = 56;
    boolean resultShown = false;
    int unusedCounter =0;
    boolean cleanRequested = false;
    ForegroundTimer cpuTimer = new ForegroundTimer();
    ForegroundTimer batteryTimer = new ForegroundTimer();
    /**
     * Starts at 13; initScanState sets it to 14 on a recent scan, otherwise computeResultType
     * overwrites it before content is shown.
     */
    int resultType = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and layout are set before any findViewById call in the init methods below.
        super.setupTheme(savedInstanceState, R.style.TitleBarStyle);
        setContentView(R.layout.activity_cpu_normal_layout);
        setReportEnabled(true);
        // Falls back to 1 when the caller did not go through start(Context, int).
        fromType = getIntent().getIntExtra("from_type", 1);
        context = this;
        // cpuHelper must exist before showResultPage, which skips building the card when it is
        // null.
        cpuHelper = new CpuResultItemBuilder(context);

        // The sampler starts first so showResultPage can read its value; initScanState needs
        // context, which is assigned above.
        initTemperatureSensor();
        initTitleLayout();
        initScanState();
        initScanViews();

    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle extra = new Bundle();
        extra.putByte("f", (byte) 0);
        extra.putByte("network", (byte) 0);
        extra.putByte("pageid", (byte) 1);
        extra.putByte("ftype", (byte) 0);
        initDisplayMetrics(extra);
    }

    private void initTitleLayout() {
        FlatTitleLayout titleLayout = (FlatTitleLayout) findViewById(R.id.cpu_normal_title);
        titleLayout.setMenuVisibility(View.GONE);
        titleLayout.setTitle(getResources().getString(R.string.cpu_cooldown_title));
        titleLayout.setOnTitleClickListener(this);
    }

    private void initScanState() {
        useFahrenheit = TemperatureUtil.isFahrenheitRegion();
        long lastScanTime = AppSettings.getInstance(context).getCpuNormalScanTime();
        // A scan within the last five minutes skips rescanning
        if (0L != lastScanTime && Math.abs(System.currentTimeMillis() - lastScanTime) <= 300000L) {
            recentlyScanned = true;
            resultType = 14;
            // Returning here leaves cpuThread null, which onDestroy guards against before calling
            // quit.
            return;
        }
        cpuThread = new HandlerThread("CPUNormalThread");
        cpuThread.start();
        // The load task runs on the background looper, not the UI thread.
        new Handler(cpuThread.getLooper()).post(new CpuLoadTask(this));
    }

    /**
     * processes must be non-null here, since isEmpty is called on it unguarded.
     */
    final void refreshThresholds() {
        int[] thresholds = AbnormalCpuHelper.getTempThresholds();
        // Only an exactly two-element, strictly ascending array is accepted; e.g. {50, 60}
        // replaces 47/56, while {60, 50} or null keeps the defaults.
        if (thresholds != null && thresholds.length == 2 && thresholds[0] < thresholds[1]) {
            lowThreshold = thresholds[0];
            highThreshold = thresholds[1];
        }

        // An empty result triggers a second, top-process scan only when that option is enabled and
        // the temperature already reaches the low band; otherwise the current size becomes
        // processCount.
        if (processes.isEmpty() && AbnormalCpuHelper.isNormalUseProcessEnabled() && temperature >= lowThreshold) {
            AbnormalCpuHelper.scanProcesses(this, new TopProcessCallback(this));
        } else {
            processCount = processes.size();
        }

        if (hasTemperature) {
            // Math.random() * 2 lies in [0, 2) and truncates to 0 or 1, so randomDelta is always 2
            // or 3 degrees.
            randomDelta = 2 + (int) (Math.random() * (4 - 2));
        }
    }

    private void initScanViews() {
        parentView = findViewById(R.id.cpu_parent);
        scanContainer = findViewById(R.id.cpu_normal_scan_container);
        scanText = (TextView) findViewById(R.id.cpu_normal_scan_text);
        scanText.setText(getResources().getString(R.string.cpu_scanning));
        scanCircle = (ImageView) findViewById(R.id.cpu_normal_scan_circle);

        // Delays message 2 by 150 ms so the scan views found above are attached before the handler
        // acts on them.
        activityHandler.sendEmptyMessageDelayed(2, 150L);
    }

    final void startScanAnimation() {
        // Three full turns (1080 degrees) about the view's own centre, since type 1 is
        // Animation.RELATIVE_TO_SELF with pivots at 0.5.
        Animation animation = new RotateAnimation(0.0F, 1080.0F, 1, 0.5F, 1, 0.5F);
        animation.setAnimationListener(new RefreshListener(this));
        // fillAfter keeps the circle at its final angle instead of snapping back when the 2.5 s
        // run ends.
        animation.setFillAfter(true);
        animation.setDuration(2500L);
        scanCircle.startAnimation(animation);
    }

    final void showContent() {
        if (!recentlyScanned) {
            // After a recent scan resultType stays 14 from initScanState instead of being
            // recomputed.
            computeResultType();
        }

        // The list is shown only for a fresh scan with at least one process; a null or empty list,
        // or a recent scan, goes straight to the result page.
        if (processes != null && !processes.isEmpty() && !recentlyScanned) {
            initContentViews();
        } else {
            showResultPage();
        }
    }

    private void computeResultType() {
        resultType = AbnormalCpuHelper.getCpuAbnormalScene(false, processes != null && !processes.isEmpty(), temperature, highTemperature, groupedMode, recentMode);
    }

    private void initContentViews() {
        // A ViewStub can be inflated only once, so the inflated view is cached and reused on later
        // calls.
        if (contentView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.cpu_normal_content_stub);
            contentView = viewStub.inflate();
        }

        if (contentView != null) {
            topTitleView = (TextView) findViewById(R.id.cpu_normal_top_title);
            // Without a positive reading the no-temperature subtitle and fading icon are used;
            // with one, the temperature widget is shown instead.
            if (!hasTemperature || temperature <= 0) {
                if (groupedMode) {
                    topTitleView.setText(R.string.cpu_normal_no_temp_subtitle_normal);
                } else {
                    topTitleView.setText(R.string.cpu_normal_no_temp_subtitle);
                }
                RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.cpu_content_top);
                topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TopLayoutListener(this, topLayout));
                topAnimIcon = (ImageView) findViewById(R.id.cpu_normal_top_anim_icon);
                fadeAnimationSet = createFadeAnimation();
            } else {
                noTemperatureView = findViewById(R.id.cpu_normal_top_no_temperature);
                noTemperatureView.setVisibility(View.GONE);
                temperatureView = (ShadowSizeView) findViewById(R.id.cpu_normal_top_temperature);
                temperatureView.setVisibility(View.VISIBLE);
                // In Fahrenheit regions the value is converted for display only; the temperature
                // field itself stays in Celsius.
                if (useFahrenheit) {
                    temperatureView.setTemperature(TemperatureUtil.toFahrenheitIfNeeded(temperature), true);
                } else {
                    temperatureView.setTemperature(temperature, false);
                }

                temperatureView.setTaskMode(true);
                if (highTemperature) {
                    topTitleView.setText(R.string.cpu_normal_high_temp_subtitle);
                } else if (groupedMode) {
                    topTitleView.setText(R.string.cpu_normal_process_normal_subtitle);
                    // Later setText calls override the earlier one; e.g. with bands 47/56, 50
                    // gives the middle subtitle, 58 the high one, and 40 keeps the normal text.
                    if (temperature >= highThreshold) {
                        topTitleView.setText(R.string.cpu_normal_process_high_subtitle);
                    } else if (temperature >= lowThreshold && temperature < highThreshold) {
                        topTitleView.setText(R.string.cpu_normal_process_middle_subtitle);
                    }
                }
            }

            topHeaderView = findViewById(R.id.cpu_content_top_header);
            headerIcon = (ImageView) findViewById(R.id.cpu_normal_header_icon);
            headerLabel = (TextView) findViewById(R.id.cpu_normal_header_label_tv);
            headerCount = (TextView) findViewById(R.id.cpu_normal_header_count_tv);
            headerCount.setText(String.valueOf(processes.size()));

            cleanButton = (Button) findViewById(R.id.data_clean_click_button);
            cleanButton.setOnClickListener(this);
            setupCleanButton();

            listView = (TouchListView) findViewById(R.id.cpu_normal_lv);
            expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.cpu_normal_expand_lv);
            // Only the plain flat mode enables row clicks and creates dialogController;
            // onItemClick depends on both.
            if (!recentMode && !groupedMode) {
                if (processes.size() > 1) {
                    headerLabel.setText(R.string.cpu_normal_header_text);
                } else {
                    headerLabel.setText(R.string.cpu_normal_single_header_text);
                }
                listView.setOnItemClickListener(this);
                dialogController = new ProcessDialogController(context);
                listAdapter = new CpuNormalListAdapter(this);
                listAdapter.setRecentMode(false);

            } else {
                headerIcon.setImageResource(R.drawable.task_icon);
                if (processes.size() > 1) {
                    headerLabel.setText(R.string.cpu_normal_recent_header_text);
                } else {
                    headerLabel.setText(R.string.cpu_normal_single_recent_header_text);
                }

                if (!groupedMode) {
                    listAdapter = new CpuNormalListAdapter(this);
                    listAdapter.setRecentMode(true);
                } else {
                    // Grouped mode swaps in the expandable list and hides the flat list and its
                    // header row.
                    expandableAdapter = new CpuNewNormalAdapter(this);
                    expandableListView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    topHeaderView.setVisibility(View.GONE);
                }
            }

            footerView = new TextView(context);
            // A 1 px footer row painted in the list background colour.
            footerView.setHeight(1);
            footerView.setBackgroundColor(getResources().getColor(R.color.gray_list_bg));

            cleanButton.getViewTreeObserver().addOnGlobalLayoutListener(new ListHeaderLayoutListener(this));

            // listView2 holds whichever list is active so the footer and swipe listener below
            // attach to the visible one.
            ListView listView2;
            if (groupedMode) {
                listView2 = expandableListView;
                expandableListView.addFooterView(footerView);
                expandableListView.setAdapter(expandableAdapter);
                // resultType 17 is the only value that turns the full title off.
                if (resultType == 17) {
                    expandableAdapter.setShowFullTitle(false);
                } else {
                    expandableAdapter.setShowFullTitle(true);
                }

                expandableAdapter.addGroup(processes);
                // The first group is expanded right after it is added so its rows are visible at
                // once.
                expandableListView.expandGroup(0);
            } else {
                listView2 = listView;
                listView2.addFooterView(footerView);
                listView.setAdapter(listAdapter);
                // sortItems reorders processes in place before addItems copies it, so adapter
                // positions match indexes into processes, which onItemClick relies on.
                listAdapter.sortItems(processes);
                listAdapter.addItems(processes);
            }

            dismissTouchListener = new LockAndDimissListTouchListener(listView2, new CpuSlideCallback(this));
            listView2.setOnTouchListener(dismissTouchListener);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.cpu_normal_slide_in_top);
            animation.setAnimationListener(new ResultAnimationListener(this));
            contentView.startAnimation(animation);
        }
    }

    /**
     * Fades in over 1 s, then fades out starting at 1 s, for a 2 s cycle; fillAfter keeps the
     * final transparent state.
     */
    private AnimationSet createFadeAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(1000L);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(1000L);
        fadeOut.setStartOffset(1000L);
        AnimationSet fadeSet = new AnimationSet(true);
        fadeSet.addAnimation(fadeIn);
        fadeSet.addAnimation(fadeOut);
        fadeSet.setFillAfter(true);
        // The listener sits on the fade-out half and receives the whole set.
        fadeOut.setAnimationListener(new FadeAnimationListener(this, fadeSet));
        return fadeSet;
    }

    private void setupCleanButton() {
        cleanButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
        cleanButton.setTextColor(Color.WHITE);
        cleanButton.setText(HtmlUtil.toSpanned(HtmlUtil.toHtml((CharSequence) getString(R.string.cpu_normal_clean_btn_text))));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Ignored once cleaning has started; the bound check also rejects the footer row, whose
        // position equals processes.size().
        if (!cleanStarted && position >= 0 && position < processes.size()) {
            CpuProcessItem selectedItem = (CpuProcessItem) processes.get(position);
            if (selectedItem != null) {
                selectedItem.flagged =true;
                dialogController.showCpuAbnormalDialog(selectedItem, position);
            }
        }
    }

    final void showResultPage() {
        // Flag set first so other code can see the result page is up even if the card is not
        // built.
        resultShown = true;
        // Like contentView, the result view comes from a one-shot ViewStub, so later calls only
        // make it visible again.
        if (resultView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.public_stub);
            resultView = (ResultView) viewStub.inflate();
        } else {
            resultView.setVisibility(View.VISIBLE);
        }

        if (tempSampler != null) {
            // Sends message 1 with the sampler's current value as arg1.
            activityHandler.sendMessage(activityHandler.obtainMessage(1, tempSampler.getValue(), 0));
        }

        if (resultView != null && cpuHelper != null) {
            ResultCardData cardData = new ResultCardData();
            cardData.type = 6;
            cardData.highlighted = false;
            cardData.count = R.drawable.cm_result_logo_cpu;
            cardData.iconPath = getString(R.string.cpu_result_bottom_know_btn);
            cardData.title = getString(R.string.result_page_cpu_normal_share_dialog_summary);
            int delta = randomDelta;
            boolean charging = AbnormalCpuHelper.isCharging(this);
            // The card branches on whether any process was found, then on whether a temperature
            // reading exists.
            if (processes != null && processes.size() > 0) {
                cardData.visible = true;
                if (hasTemperature) {
                    // Only these result types get a temperature summary; for any other type
                    // summary and detailText stay unset.
                    switch (resultType) {
                        case 7:
                        case 8:
                        case 10:
                        case 16:
                        case 17:
                        case 19:
                        case 20:
                            cardData.summary = getResources().getString(R.string.result_page_cpu_temp_title);
                            // Shows randomDelta as the degree drop, e.g. 3 with the "°" subtitle.
                            cardData.detailText = String.valueOf(delta);
                            cardData.subtitle = "°";
                            break;
                    }
                } else {
                    cardData.summary = getResources().getString(R.string.result_page_cpu_notemp_title);
                    cardData.detailText = String.valueOf(processes.size());
                    cardData.subtitle = getResources().getString(R.string.result_page_cpu_notemp_title_unit);
                }

                cardData.footerText = getResources().getString(R.string.result_page_cpu_desc);
                cardData.title = getString(R.string.result_page_cpu_normal_share_dialog_summary);
            } else {
                if (hasTemperature) {
                    cardData.visible = false;
                    cardData.summary = getResources().getString(R.string.result_page_cpu_notemp_low_title);
                    cardData.actionText = getResources().getString(R.string.result_page_cpu_boosted_subtitle);
                    cardData.footerText = getResources().getString(R.string.result_page_cpu_boosted_desc);
                } else {
                    cardData.visible = false;
                    // Only types 13 and 14 set a summary and footer on this path.
                    if (resultType == 13) {
                        cardData.summary = getResources().getString(R.string.result_page_cpu_notemp_low_title);
                        cardData.footerText = getResources().getString(R.string.result_page_cpu_boosted_desc);
                    } else if (resultType == 14) {
                        cardData.summary = getResources().getString(R.string.result_page_cpu_boosted_title);
                        cardData.footerText = getResources().getString(R.string.result_page_cpu_desc);
                    }
                    cardData.actionText = getResources().getString(R.string.result_page_cpu_boosted_subtitle);
                }
            }
            // Charging overrides whichever footer text was chosen above.
            if (charging) {
                cardData.footerText = getResources().getString(R.string.result_page_cpu_charging_desc);
            }

            cardData.items = new ResultHelper().buildProcessItems(cpuHelper, resultView, resultType, charging);
            resultView.setPadInfo(cardData);
            resultView.setChildClick(cpuHelper.createActionCallback(resultView, this));
            resultView.setBottomButtonOnClick(new FinishClickListener(this));
            resultView.setShareOnClick(new CpuClickListener(this));
        }
        // The scan and list views are hidden after the card is set up so only the result page
        // stays visible.
        if (scanContainer != null) {
            scanContainer.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    private void initTemperatureSensor() {
        tempSampler = new AnimationController();
        tempSampler.setListener(new CpuProgressListener(this));
        tempSampler.start(1);
    }

    final void saveScanState() {
        AppSettings.getInstance(context).setCpuNormalScanTime(System.currentTimeMillis());
        // Skipped when no positive reading exists, so a stored temperature is never overwritten
        // with zero or less.
        if (temperature > 0) {
            // Stores the reading minus the shown drop, e.g. 50 with randomDelta 3 stores 47.
            AppSettings.getInstance(context).setCpuNormalTemperature(temperature - randomDelta);
        }
        // Only ever writes true; a non-grouped scan leaves any earlier stored value alone.
        if (groupedMode) {
            AppSettings.getInstance(context).setCpuNormalGrouped(true);
        }
    }

    private void startClean() {
        // cleanStarted makes repeated button taps start cleaning only once and also blocks row
        // clicks.
        if (!cleanStarted) {
            cleanStarted = true;
            cleanRequested = true;
            tempSampler.restart(1, 20);
            // The kill task runs on the UI handler 200 ms later, after the sampler restarts.
            activityHandler.postDelayed(new CpuKillTask(this), 200L);
            cpuTimer.stopTiming();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both timers resume a segment here and pause it in onPause, so only time in the
        // foreground is measured.
        cpuTimer.restartSegment();
        batteryTimer.restartSegment();
        if (fadeAnimationSet != null) {
            // Resetting before start replays the fade from the beginning after returning to the
            // screen.
            fadeAnimationSet.reset();
            fadeAnimationSet.start();
        }
        if (resultView != null) {
            resultView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resultView != null) {
            resultView.onPause();
        }
        cpuTimer.pauseSegment();
        batteryTimer.pauseSegment();
        if (fadeAnimationSet != null) {
            fadeAnimationSet.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultView != null) {
            resultView.onDestroy();
        }
        if (fadeAnimationSet != null) {
            fadeAnimationSet.cancel();
            fadeAnimationSet = null;
        }
        // Null when a recent scan skipped the background thread.
        if (cpuThread != null) {
            // Quitting stops the looper so the scan thread ends with the activity.
            cpuThread.quit();
        }
        // 报告
        BackgroundThread.postTask(new CpuReportTask(this));
    }

    @Override
    public void onClickTypeSelected(ClickType clickType) {
        // Only the back click is handled; other title clicks do nothing.
        switch (clickType) {
            case BACK:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_clean_click_button:
                startClean();
                break;
        }
    }

    /**
     * Helper for launching this screen; fromType becomes the from_type extra that onCreate reads.
     */
    public static void start(Context context, int fromType) {
        Intent intent = new Intent(context, CpuNormalActivity.class);
        intent.putExtra("from_type", fromType);
        context.startActivity(intent);
    }
}
