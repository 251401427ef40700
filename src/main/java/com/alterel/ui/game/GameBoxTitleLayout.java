/*
 * Drives the game box header: it inflates the title layout, turns scan results into a problem type
 * and renders that type as title, subtitle and fix-button visuals. Scan messages arrive through
 * onDataReceived, which stores each scanner's bundle and base state; updateOverallState then
 * recomputes overallState and either picks a head card (type -1) or logs a finished fix, before
 * refreshStatus maps the states to a display type for updateTitleByType. A tap on the top-right
 * area runs handleFixClick, which shows an in-progress display, spins the button and asks the
 * scanner manager to stop that scanner. A completion message for that type (cur_action 2) clears
 * its state and records the fix. The host context must be a GameBoxActivity, whose flags and
 * helpers several methods read, and head card reports carry the source set by setSource.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.autostarts.ui.AutostartManagerActivity;
import com.alterel.common.RandomUtils;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.checkstatus.CpuStatusItem;
import com.alterel.ui.game.headcard.HeadCard;
import com.alterel.ui.game.headcard.HeadCardManager;
import com.alterel.ui.game.scaner.AutoStartScanner.AutoStartModel;
import com.alterel.ui.game.scaner.CpuScanner;
import com.alterel.ui.game.scaner.ScanObserver;
import com.alterel.ui.game.scaner.state.PowerSaveGuide;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.alterel.util.TemperatureUtil;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.CommonUtils;
import com.ixvatra.security.util.FormatUtils;
import com.ixvatra.security.util.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each per-scanner state field is compared against 1, treated as normal, and 3, treated as a
 * problem; scanner types are keyed as 1 memory, 4 CPU, 8 power save and 16 autostart, matching the
 * bundle fields below.
 */
public class GameBoxTitleLayout extends RelativeLayout implements OnClickListener, ScanObserver {

    /**
     * The light spin used for button states 1 and 3 turns 2880 degrees, eight full turns, in 1500
     * ms; the state 2 spin makes one 360-degree turn in 1000 ms.
     */
    private static final int BUTTON_ROTATION_ANGLE = 360;
    private static final int BUTTON_ROTATION_ANGLE_LIGHT = 2880;
    private static final int BUTTON_ROTATION_DURATION = 1000;
    private static final int BUTTON_ROTATION_DURATION_LIGHT = 1500;
    /**
     * Holds the same object as activity; the constructors cast it, so any context that is not a
     * GameBoxActivity throws ClassCastException during construction.
     */
    Context context;
    GameBoxActivity activity;

    /**
     * Latest scan message per scanner type, null until that scanner reports; dispatchStateChange
     * hands all four to HeadCardManager, and the getters in getTitle, getSubTitle and the reports
     * read keys from them.
     */
    private Bundle memoryBundle, cpuBundle, powerSaveBundle, autoStartBundle;
    /**
     * Both rotations are built once in initViews and reused by setDropMenuExpanded.
     */
    private Animation expandAnim = null;
    private Animation collapseAnim = null;
    /** 等待动画结束才刷新状态 */
    boolean waitingForAnim = false;
    /** 右上角按钮是否可以点击 */
    boolean dropMenuEnabled = true;

    /**
     * Inflated without a parent and then added as the only child, so it receives this layout's
     * default layout params rather than its XML root ones.
     */
    private View rootView = null;
    ImageView stateImage = null;
    /** 指针 */
    ImageView statePointerImage = null;
    private ImageView fixImage = null;
    /**
     * Spinning ring behind the fix button, driven only by startButtonAnimation and cleared when a
     * completion message arrives.
     */
    ImageView rotationImage = null;
    /**
     * Shown only by display types 12 and 14, the in-progress states for a CPU-app fix and an
     * autostart fix.
     */
    private ImageView fixingImage = null;
    ImageView dropMenuImage = null;
    private TextView fixText =  null;
    TextView titleText = null;
    NumberAnimationTextView subtitleText = null;
    private FrameLayout topLeftLayout = null;
    /**
     * Fix-button area; it is both shown for problem display types 5 to 14 and a click target
     * routed to handleFixClick.
     */
    FrameLayout topRightLayout = null;
    /**
     * Last popup built by showGuidePopup; it is replaced on every call, even when the anchor is
     * detached and the popup is never shown.
     */
    private PopupWindow guidePopup = null;
    /**
     * Cleared while a guide is on screen so that only a forced dismissGuidePopup closes it;
     * restored when the popup is actually dismissed.
     */
    boolean guideDismissable = true;
    /** A guide popup has been shown, so no other is shown. */
    private boolean guideShown = false;
    /** CPU高占用模型 */
    private CpuStatusItem statusModel = null;

    /**
     * Every state starts at 1, and updateOverallState sets a scanner's state back to 1 when a fix
     * for that type completes.
     */
    private int memoryState = 1;
    private int tempState = 1;
    private int cpuState = 1;
    private int powerSaveState = 1;
    private int autoStartState = 1;
    /**
     * Only ever assigned 1 or 3 by updateOverallState; refreshStatus switches on it.
     */
    private int overallState = 1;
    /**
     * One-shot flag: set when a completed fix leaves countProblems at zero, then consumed and
     * cleared by the next refreshStatus, which shows type 4 once.
     */
    private boolean allFixed = false;
    /** 游戏盒子是否在前台显示 */
    boolean gameBoxVisible = false;
    /**
     * Head card id chosen in dispatchStateChange (1 to 5 are handled), reset to 0 when
     * reportFixLog records a fix; handleFixClick, refreshStatus and reportFixLog all branch on it.
     */
    int problemType = 0;
    /**
     * Snapshot of problemType taken each time dispatchStateChange runs for type -1 without a
     * dialog fix; used for the boost tip check and the head card show report.
     */
    private int initialProblemType = 0; // 第一个界面标题对应类型

    /** 已优化 */
    private boolean optimizeDone = false;
    /**
     * Both temperatures stay -1 until a CPU bundle arrives; the current one is what
     * getTemperatureText formats into titles 5 and 6.
     */
    private int cpuBaseTemp = -1;
    private int cpuCurrentTemp = -1;
    /** CPU温度是否异常 */
    private boolean tempAbnormal = false;
    int cpuUsage = 0;
    /**
     * Running maximum of per-app CPU usage from saveStateBundle, but getTitle for type 7
     * overwrites it with its own computed figure.
     */
    private int maxCpuUsage = 0;

    /** 提升了百分之X游戏体验 */
    private boolean boostTipShown = false;
    /** Dialog里优化了问题 */
    private boolean fixedInDialog = false;
    /** 优化完成后，要显示第一个界面 */
    private boolean showStatusAfterOptimize = false;
    /**
     * Both values are sent as bytes with every head card report; -1 is the value until setSource
     * is called.
     */
    private int source = -1;
    private int subSource = 1;

    /** 加速动画结束时间 */
    long boostAnimEndTime = 0;

    /** 自启动问题项的个数 */
    private int fixedItemCount = 0;
    /**
     * Set only after an autostart bundle has been stored, so reportFixLog can read autoStartBundle
     * when it sees this flag; handleFixClick clears it before marking autostart fixed.
     */
    private boolean autoStartFixPending = false;
    /**
     * Set when a head card is chosen and consumed by refreshStatus, so each card choice produces a
     * single show report.
     */
    private boolean pendingReport = false;
    /**
     * Gates every Log.d call in this class.
     */
    boolean debugLog = false;

    /**
     * Used by showGuidePopup to post message 1 three seconds after a guide appears.
     */
    private Handler hideGuideHandler = new TitleHandler(this);

    /**
     * Shared by the root view and the top-right area.
     */
    private OnTouchListener touchListener = new TitleTouchListener(this);

    /**** ReportCode ****/
    private String codeNormal = "z";
    /**
     * Letters returned by getStateCode; they are concatenated when several problems are listed.
     */
    private String codePowerSave = "e";
    /** CPU占用过高 */
    private String codeCpu = "d";
    private String codeTemp = "c";
    private String codeProblem = "b";
    private String codeMemory = "a";
    /** CPU温度较高，检测到耗电较多的应用在后台运行 */
    private String codeCpuAppsAbnormal = "f";
    /** CPU温度较高 */
    private String codeCpuAbnormal = "g";
    private String codeAutoStart = "h";

    /**
     * All three constructors do the same work: keep the context, cast it to the activity and build
     * the views; the XML inflater uses the two- or three-argument forms.
     */
    public GameBoxTitleLayout(Context context) {
        super(context);
        this.context = context;
        activity = (GameBoxActivity)context;
        initViews();
    }

    public GameBoxTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        activity = (GameBoxActivity)context;
        initViews();
    }

    public GameBoxTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        activity = (GameBoxActivity)context;
        initViews();
    }

    /**
     * Views are looked up once here; every later method assumes these fields are non-null, so the
     * layout must contain each id.
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.gamebox_title_layout, null);
        addView(rootView);
        // The root and the top-right area both send clicks to onClick, which tells them apart by
        // view id.
        rootView.setOnClickListener(this);
        rootView.setOnTouchListener(touchListener);

        titleText = (TextView)rootView.findViewById(R.id.gamebox_title);
        subtitleText = (NumberAnimationTextView)rootView.findViewById(R.id.gamebox_subtitle);

        dropMenuImage = (ImageView)rootView.findViewById(R.id.gamebox_ico_dropmenu);
        statePointerImage = (ImageView)rootView.findViewById(R.id.gamebox_state_ani_pointer_img);

        rotationImage = (ImageView)rootView.findViewById(R.id.gamebox_title_button_rotation_img);
        fixImage = (ImageView)rootView.findViewById(R.id.gamebox_title_button_fix_img);
        fixingImage = (ImageView)rootView.findViewById(R.id.gamebox_title_button_fixing_img);
        fixText = (TextView)rootView.findViewById(R.id.gamebox_title_button_fix_text);

        stateImage = (ImageView)rootView.findViewById(R.id.gamebox_state_img);

        topLeftLayout = (FrameLayout)rootView.findViewById(R.id.gamebox_top_left);
        topRightLayout = (FrameLayout)rootView.findViewById(R.id.gamebox_top_right_btn_layout);
        topRightLayout.setOnClickListener(this);
        topRightLayout.setOnTouchListener(touchListener);

        // The fields start null, so both rotations are always created here: a 300 ms linear half
        // turn about the center, with fillAfter keeping the arrow at its end angle instead of
        // snapping back.
        if (null == expandAnim) {
            expandAnim = new RotateAnimation(0.0f, 180.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            expandAnim.setDuration(300);
            expandAnim.setFillAfter(true);
            expandAnim.setInterpolator(new LinearInterpolator());
        }
        if (null == collapseAnim) {
            collapseAnim = new RotateAnimation(0.0f, -180.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            collapseAnim.setDuration(300);
            collapseAnim.setFillAfter(true);
            collapseAnim.setInterpolator(new LinearInterpolator());
        }
    }

    @Override
    public void onClick(View v) {
        // The top bar click force-dismisses any guide before telling the activity; the fix area is
        // ignored while dropMenuEnabled is false, which startButtonAnimation sets, so taps during
        // a spin do nothing until resetTitleState or resetState.
        switch(v.getId()) {
            case R.id.gamebox_top_lay:
                dismissGuidePopup(true);
                activity.onTitleClick();
                break;

            case R.id.gamebox_top_right_btn_layout:
                if(dropMenuEnabled) {
                    handleFixClick();
                }
                break;
        }
    }

    /**
     * 根据类型获取标题名称
     */
    private String getTitle(int type) {
        // Types 1 to 4, 18 and 20 to 22 share one generic title, 5 and 6 insert the formatted CPU
        // temperature, 7 is built from the CPU process list, and any other type, such as 14,
        // yields an empty string.
        String title = "";

        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 18:
            case 20:
            case 21:
            case 22:
            title = context.getString(R.string.gm_title);
            break;

        case 5:
            title = context.getString(R.string.gamebox_cpu_temperature_and_app_abnormal_title_r1, getTemperatureText());
            break;

        case 6:
            title = context.getString(R.string.gamebox_cpu_temperature_abnormal_and_app_normal_title_r1, getTemperatureText());
            break;

        case 7:
            // With data_from 2 the headline figure is the single highest app usage; with data_from
            // 1 the usages are summed and a sum above 100 is shown as 99. Example: apps at 40, 35
            // and 30 give 40 for data_from 2 and 105, shown as 99, for data_from 1. Any other
            // data_from leaves the figure at 0.
            if (null != statusModel) {
                int allAppCpu = 0;
                int max = 0;
                List<CpuScanner.CpuHighModel> allList = statusModel.getProcessList();
                if (2 == statusModel.getDataFrom()) {
                    for (CpuScanner.CpuHighModel model : allList) {
                        max = (max < model.cpuUsage) ? model.cpuUsage : max;
                    }
                } else if (1 == statusModel.getDataFrom()) {
                    for (CpuScanner.CpuHighModel model : allList) {
                        allAppCpu += model.cpuUsage;
                    }
                    if (allAppCpu > 100) {
                        allAppCpu = 99;
                    }
                    max = allAppCpu;
                }
                // This overwrites the running maximum built in saveStateBundle, so the next head
                // card report sends this figure.
                maxCpuUsage = max;
                int size = allList.size();
                // Several apps give a count-and-figure title, a single app gives its own name and
                // usage, and an empty list or missing status model leaves the title empty.
                if (size > 1) {
                    title = context.getString(R.string.gamebox_cpu_temperature_normal_and_app_abnormal_title,
                            size, max + "%");
                } else if (size > 0) {
                    CpuScanner.CpuHighModel firstApp = allList.get(0);
                    if (null != firstApp) {
                        title = context.getString(R.string.gamebox_cpu_temperature_normal_and_app_abnormal_title2,
                                firstApp.appName, firstApp.cpuUsage + "%");
                    }
                }
            }
            break;

        case 8:
            title = context.getString(R.string.gamebox_power_save_mode_on_title_r1);
            break;

        case 9: {
            int size = 0;
            // Count of forbidden autostart apps from the stored bundle, 0 before the autostart
            // scanner has reported.
            if (null != autoStartBundle) {
                size = autoStartBundle.getInt("forbid_list_size");
            }
            title = context.getString(R.string.gamebox_auto_start_abnormal_title,
                    size);
            break;
        }

            case 10:
                title = context.getString(R.string.gamebox_cpu_temperature_and_app_abnormal_optimizing);
                break;

            case 11:
                title = context.getString(R.string.gamebox_cpu_temperature_abnormal_and_app_normal_optimizing);
                break;

            case 12:
                title = context.getString(R.string.gamebox_cpu_temperature_normal_and_app_abnormal_optimizing);
                break;
        }
        return title;
    }

    /**
     * 根据问题类型获取副标题
     */
    private String getSubTitle(int type) {
        // Every type outside the listed cases, including the in-progress types 10 to 14, gets an
        // empty subtitle.
        String subTitle = "";
        switch(type) {
            case 2:
            case 3:
                long numFormat = 0;
                // available_memory is multiplied by 1024 before formatting, and a missing bundle
                // leaves 0.
                if (memoryBundle != null) {
                    numFormat = 1024L * memoryBundle.getLong("available_memory");
                }

                // Under 50 MB, 52,428,800 bytes, the plain optimized text is shown instead of a
                // size. Example: 40,000 becomes 40,960,000 bytes and shows the plain text; 100,000
                // becomes 102,400,000 bytes and is formatted into the low-state text.
                if (numFormat < 50 * 1024 * 1024) {
                    subTitle = context.getString(R.string.gamebox_optimized_title_r2);
                } else {
                    String numExt = FormatUtils.formatSize(numFormat);
                    subTitle = GameBoxManager.getInstance().format(
                            context.getString(R.string.gamebox_low_state_title_r2), numExt);
                }
                break;

            case 1:
                subTitle = context.getString(R.string.gamebox_unboosted_title);
                break;

            case 4:
                subTitle = context.getString(R.string.gamebox_optimized_title_r2);
                break;

            case 22:
                // Type 22 takes its subtitle text straight from the activity.
                subTitle = activity.getSubtitle();
                break;

            case 21:
                subTitle = context.getString(R.string.app_short_name);
                break;

            case 18:
                // A new random percent is drawn on each call, so the debug log in
                // updateTitleByType can print a different figure from the one shown.
                int randomPercent = RandomUtils.getRandomInRange(20, 30);
                subTitle = context.getString(R.string.gamebox_power_save_mode_on_content_optimized,
                        randomPercent + "%");
                break;

            case 20:
                subTitle = context.getString(R.string.gamebox_have_not_optimize_all_problem);
                break;

            case 5:
                subTitle = context.getString(R.string.gamebox_cpu_temperature_and_app_abnormal_content);
                break;

            case 6:
                subTitle = context.getString(R.string.gamebox_cpu_temperature_abnormal_and_app_normal_content);
                break;

            case 7:
                subTitle = context.getString(R.string.gamebox_cpu_temperature_normal_and_app_abnormal_content);
                break;

            case 8:
                subTitle = context.getString(R.string.gamebox_power_save_mode_on_content_r2);
                break;

            case 9:
                subTitle = context.getString(R.string.gamebox_auto_start_abnormal_content);
                break;

        }
        return subTitle;
    }

    /**
     * 根据类型更改标题
     */
    public void updateTitleByType(int type) {

        // Status types 1 to 4, 18 and 20 to 22 show the left area and hide the fix group; problem
        // types 5 to 9 show the fix button with its label and start the idle spin; types 10 to 12
        // and 14 show the fix image while hiding the subtitle and arrow. Any other type, such as
        // the -1 refreshStatus can produce, leaves the views unchanged.
        switch(type) {
            case 1:
                titleText.setText(getTitle(1));
                subtitleText.setText(getSubTitle(1));
                // Type 1 is the only type drawn in the unboosted subtitle color; every other type
                // uses the normal text color.
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_unboost_text_color));
                subtitleText.setVisibility(View.VISIBLE);
                topLeftLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                topRightLayout.setVisibility(View.GONE);
                fixImage.setVisibility(View.GONE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.GONE);
                break;

            case 2:
                titleText.setText(getTitle(2));
                subtitleText.setText(getSubTitle(2));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                subtitleText.setVisibility(View.VISIBLE);
                topLeftLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                topRightLayout.setVisibility(View.GONE);
                fixImage.setVisibility(View.GONE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.GONE);
                break;

            case 3:
                titleText.setText(getTitle(3));
                subtitleText.setText(getSubTitle(3));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                topRightLayout.setVisibility(View.GONE);
                fixImage.setVisibility(View.GONE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.GONE);
                subtitleText.setVisibility(View.VISIBLE);
                // Only type 3 starts the pointer dial, and only when playPointerAnimation's guards
                // pass.
                playPointerAnimation(); // 指针动画
                break;

            case 4:
                titleText.setText(getTitle(4));
                subtitleText.setText(getSubTitle(4));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                subtitleText.setVisibility(View.VISIBLE);
                topLeftLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                topRightLayout.setVisibility(View.GONE);
                fixImage.setVisibility(View.GONE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.GONE);
                break;

            case 5:
                titleText.setText(getTitle(5));
                subtitleText.setText(getSubTitle(5));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                fixImage.setVisibility(View.VISIBLE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.VISIBLE);
                fixText.setText(R.string.gamebox_btn_cool_down);
                // Starting the idle spin also sets dropMenuEnabled to false, so the fix button
                // just shown does not accept taps until the title state is reset.
                startButtonAnimation(2);
                break;

            case 6:
                titleText.setText(getTitle(6));
                subtitleText.setText(getSubTitle(6));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                fixImage.setVisibility(View.VISIBLE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.VISIBLE);
                fixText.setText(R.string.gamebox_btn_cool_down);
                startButtonAnimation(2);
                break;

            case 7:
                titleText.setText(getTitle(7));
                subtitleText.setText(getSubTitle(7));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                fixImage.setVisibility(View.VISIBLE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.VISIBLE);
                fixText.setText(R.string.gamebox_btn_accelerated);
                startButtonAnimation(2);
                break;

            case 8:
                titleText.setText(getTitle(8));
                subtitleText.setText(getSubTitle(8));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                fixImage.setVisibility(View.VISIBLE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.VISIBLE);
                fixText.setText(R.string.gamebox_btn_accelerated);
                startButtonAnimation(2);
                break;

            case 9:
                titleText.setText(getTitle(9));
                subtitleText.setText(getSubTitle(9));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                fixImage.setVisibility(View.VISIBLE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.VISIBLE);
                fixText.setText(R.string.gamebox_btn_optimize);
                startButtonAnimation(2);
                break;

            // Types 10, 11 and 12 are shown by handleFixClick for problem types 1, 2 and 3 while
            // the CPU fix runs.
            case 10:
                titleText.setText(getTitle(10));
                subtitleText.setText(getSubTitle(10));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.GONE);
                subtitleText.setVisibility(View.GONE);
                fixImage.setVisibility(View.VISIBLE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.GONE);
                fixText.setText(R.string.gamebox_btn_cool_down);
                break;

            case 11:
                titleText.setText(getTitle(11));
                subtitleText.setText(getSubTitle(11));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.GONE);
                subtitleText.setVisibility(View.GONE);
                fixImage.setVisibility(View.VISIBLE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.GONE);
                fixText.setText(R.string.gamebox_btn_cool_down);
                break;

            case 12:
                titleText.setText(getTitle(12));
                subtitleText.setText(getSubTitle(12));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.GONE);
                subtitleText.setVisibility(View.GONE);
                fixImage.setVisibility(View.VISIBLE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.VISIBLE);
                fixText.setVisibility(View.GONE);
                fixText.setText(R.string.gamebox_btn_accelerated);
                break;

            // Type 14 is shown for an autostart fix just before the autostart manager screen is
            // opened.
            case 14:
                titleText.setText(getTitle(14));
                subtitleText.setText(getSubTitle(14));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.GONE);
                subtitleText.setVisibility(View.GONE);
                fixImage.setVisibility(View.VISIBLE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.VISIBLE);
                fixText.setVisibility(View.GONE);
                fixText.setText(R.string.gamebox_btn_accelerated);
                break;

            // Type 18 is the one-time boost tip chosen by refreshStatus after a power save
            // optimize.
            case 18:
                titleText.setText(getTitle(18));
                subtitleText.setText(getSubTitle(18));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                topRightLayout.setVisibility(View.GONE);
                fixImage.setVisibility(View.GONE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.GONE);
                break;

            // Type 20 means an optimize ran but countProblems still finds problems.
            case 20:
                titleText.setText(getTitle(20));
                subtitleText.setText(getSubTitle(20));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                topLeftLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
                topRightLayout.setVisibility(View.GONE);
                fixImage.setVisibility(View.GONE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.GONE);
                break;

            // Type 21 is the only status type that hides the dropdown arrow.
            case 21:
                titleText.setText(getTitle(21));
                subtitleText.setText(getSubTitle(21));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                subtitleText.setVisibility(View.VISIBLE);
                topLeftLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.GONE);
                fixImage.setVisibility(View.GONE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.GONE);
                break;

            case 22:
                titleText.setText(getTitle(22));
                subtitleText.setText(getSubTitle(22));
                subtitleText.setTextColor(getResources().getColor(R.color.game_box_text_color));
                subtitleText.setVisibility(View.VISIBLE);
                topLeftLayout.setVisibility(View.VISIBLE);
                dropMenuImage.setVisibility(View.VISIBLE);
                topRightLayout.setVisibility(View.GONE);
                fixImage.setVisibility(View.GONE);
                rotationImage.setVisibility(View.GONE);
                fixingImage.setVisibility(View.GONE);
                fixText.setVisibility(View.GONE);
                break;
            default:
        }
        // The log line calls getTitle and getSubTitle again, so with logging on type 7 rewrites
        // maxCpuUsage a second time and type 18 draws another random percent.
        if (debugLog) {
            Log.d("GameBoxTitleLayout", "updateTitleByType  type:" + type +
                    "\ntitle:" + getTitle(type) + "\nsubTitle:" + getSubTitle(type));
        }
    }

    /**
     * 根据检测到不同的状态刷新游戏盒子标题
     * */
    public void refreshStatus() {

        // Stays -1 when overallState is 3 and problemType is not 1 to 5, for example 0 before any
        // card is chosen, which makes updateTitleByType leave the title as it is.
        int newProblemType = -1;
        switch(overallState) {
            /** 无异常 */
            case 1:
                // After a fix clears every counted problem, the first refresh shows type 4 and
                // later refreshes fall back to type 2.
                if (allFixed) {
                    allFixed = false;
                    newProblemType = 4;
                } else {
                    newProblemType = 2;
                }
                break;

            /** 发现异常 */
            case 3:
                // Once set by reportFixLog, optimizeDone is not cleared anywhere in this class,
                // not even by resetState, so problem displays 5 to 9 stop being chosen for the
                // rest of this view's life.
                if (optimizeDone) {
                    // 提升了百分之X游戏体验
                    if (!PowerSaveManager.isPowerSaveModeOn(context)
                            && 4 == initialProblemType
                            && !boostTipShown) {
                        // The tip is shown at most once between resetState calls, only when power
                        // save mode is off and the first card was the power save card (4).
                        boostTipShown = true;
                        newProblemType = 18;
                    } else {
                        // Example: a fix leaves memoryState 3 and autostart normal, so one problem
                        // remains and type 20 is shown; with none left, type 4.
                        int restProblems = countProblems();
                        if (restProblems > 0) {
                            newProblemType = 20;
                        } else {
                            newProblemType = 4;
                        }
                    }
                    break;
                }
                // Card ids map to display types by adding four: 1 to 5, 2 to 6, 3 to 7, 4 to 8 and
                // 5 to 9.
                switch(problemType) {
                    case 1:
                        newProblemType = 5;
                        break;

                    case 2:
                        newProblemType = 6;
                        break;

                    case 3:
                        newProblemType = 7;
                        break;

                    case 4:
                        newProblemType = 8;
                        break;

                    case 5:
                        newProblemType = 9;
                        break;

                    default:
                        break;
                }
                break;
        }

        updateTitleByType(newProblemType);

        // The report runs after the title update so it uses the initialProblemType captured when
        // the card was chosen.
        if (pendingReport) {
            pendingReport = false;
            reportHeadcardShow(initialProblemType);
        }
    }

    /**
     * 指针动画
     */
    private void playPointerAnimation() {
        // The dial only runs when the game box is enabled and the activity has a scan helper;
        // otherwise waitingForAnim keeps its value and the subtitle keeps the text set by
        // updateTitleByType.
        if (null != activity && GameBoxManager.isEnabled() && null != activity.getScanHelper()) {
            long memoryLimitation = activity.getScanHelper().getMemoryBytes(true);
            subtitleText.setSizeSmoothly(memoryLimitation);
            // Cleared at the start of the dial so onStart does not refresh again while it plays.
            waitingForAnim = false;

            // 指针旋转动画
            RotateAnimation pointerAnim =
                    new RotateAnimation(0.0f, 1080, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pointerAnim.setInterpolator(new CustomInterpolator());
            pointerAnim.setDuration(1500);
            pointerAnim.setFillAfter(true);
            pointerAnim.setRepeatMode(Animation.RESTART);
            pointerAnim.setRepeatCount(0);
            pointerAnim.setAnimationListener(new TitleAnimationListener(this, memoryLimitation));
            statePointerImage.startAnimation(pointerAnim);
        }
    }

    /**
     * 按钮动画
     */
    private synchronized void startButtonAnimation(int buttonState) {
        // Clearing first stops an earlier spin so the new one starts from 0 degrees; the fix area
        // is disabled even when buttonState matches no branch and no spin starts.
        rotationImage.clearAnimation();
        dropMenuEnabled = false;
        int buttonId = -1;
        RotateAnimation buttonAnim = null;

        // States 1 and 3 both use the eight-turn accelerate-decelerate spin and differ only in
        // drawable, cooling for 1 and light for 3; state 2 is the single linear turn used as an
        // idle hint.
        if (1 == buttonState || 3 == buttonState) {
            if (1 == buttonState) {
                buttonId = R.drawable.gamebox_title_button_cooling;
            } else if (3 == buttonState) {
                buttonId = R.drawable.gamebox_title_button_light;
            }
            buttonAnim = new RotateAnimation(
                    0, BUTTON_ROTATION_ANGLE_LIGHT,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            buttonAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            buttonAnim.setDuration(BUTTON_ROTATION_DURATION_LIGHT);
        } else if (2 == buttonState) {
            buttonId = R.drawable.gamebox_title_button_light;
            buttonAnim = new RotateAnimation(
                    0, BUTTON_ROTATION_ANGLE,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            buttonAnim.setInterpolator(new LinearInterpolator());
            buttonAnim.setDuration(BUTTON_ROTATION_DURATION);
        }

        if (null != buttonAnim) {
            rotationImage.setBackgroundResource(buttonId);
            rotationImage.setVisibility(View.VISIBLE);
            buttonAnim.setFillAfter(true);
            buttonAnim.setRepeatMode(Animation.RESTART);
            buttonAnim.setRepeatCount(0);
            // The listener is given buttonState so it can react per state when the spin ends.
            buttonAnim.setAnimationListener(new GroupClickListener(this, buttonState));
            rotationImage.startAnimation(buttonAnim);
        }
    }

    /**
     * 优化按钮
     */
    private void handleFixClick() {
        // Only fixes that set fixed get a spin and an optimize report here; buttonState is ignored
        // otherwise.
        boolean fixed = false;
        int buttonState = -1;
        switch(problemType) {
            case 1:
                updateTitleByType(10);
                fixed = true;
                buttonState = 1;
                break;

            case 2:
                updateTitleByType(11);
                fixed = true;
                buttonState = 1;
                break;

            case 3:
                updateTitleByType(12);
                fixed = true;
                buttonState = 3;
                break;

            case 4:
                // The power save fix time is saved before any branch, so it is recorded even when
                // only the guide and status screen are shown.
                AppPreferences apPref = AppPreferences.getInstance(context);
                apPref.setPowerSaveFixTime(System.currentTimeMillis());
                buttonState = 3;

                boolean showGuide = false; // 显示省电引导
                boolean showStatus = false; // 直接显示状态界面
                // When the power save mode can auto close, the dialog shows on first use and the
                // status screen otherwise, and both count as a fix; in the other branches the
                // guide (mode 2) and the status screen are shown without a spin or report.
                if (PowerSaveManager.getInstance().shouldAutoClose()) {
                    // 引导没显示过就显示引导
                    if (!AppSettings.getInstance(context).isPowerSaveGuideShown()) {
                        activity.showPowerSaveDialog();
                    } else {
                        showStatus = true;
                    }
                    fixed = true;
                } else if (CommonUtils.checkDevice()) {
                    showStatus = true;
                    showGuide = true;
                } else {
                    showStatus = true;
                    showGuide = true;
                }

                if (showGuide) {
                    PowerSaveGuide.showGuide(activity, true, 2);
                }

                if (showStatus) {
                    activity.showCheckStatus();
                }
                break;

            // The autostart fix opens AutostartManagerActivity and marks autostart fixed at once;
            // clearing autoStartFixPending first makes reportFixLog take its non-reporting branch,
            // which still sets optimizeDone and resets problemType to 0.
            case 5:
                updateTitleByType(14);
                Intent intent = AutostartManagerActivity.buildIntent(context, 6);
                activity.startActivity(intent);
                autoStartFixPending = false;
                updateOverallState(16);
                AppPreferences.getInstance(context).setAutoStartFixTime(System.currentTimeMillis());
                buttonState = 3;

                break;

            default:
                break;
        }
        // reportOptimizeResult receives the problemType still in effect; it is reset later, when
        // reportFixLog records the completed fix.
        if (fixed) {
            startButtonAnimation(buttonState);
            reportOptimizeResult(problemType);
        }
    }

    /**
     * 上报优化过程
     */
    private void reportOptimizeResult(int problemType) {

        // CPU problem types 1 to 3 stop scanner type 4 and power save type 4 stops scanner type 8,
        // each with argument 1; any other type stops nothing.
        if (1 == problemType
                || 2 == problemType
                || 3 == problemType) {
            // 上报优化CPU
            activity.getScannerManager().stopByType(4, 1);

        } else if (4 == problemType) {
            // 上报优化省电
            activity.getScannerManager().stopByType(8, 1);
        }
        // Set for every problem type, so the next completion message shows the status screen once
        // optimizeDone is also true.
        showStatusAfterOptimize = true;
    }

    /**
     * 顶部下拉框箭头
     * @param expand 是否展开
     * */
    public void setDropMenuExpanded(boolean expand) {
        // The drawable is swapped before rotating, and fillAfter keeps the half turn, so the arrow
        // ends at the angle of the new state.
        if (expand) {
            dropMenuImage.setBackgroundResource(R.drawable.ico_dropmenu_down);
            dropMenuImage.startAnimation(expandAnim);
        } else {
            dropMenuImage.setBackgroundResource(R.drawable.ico_dropmenu_up);
            dropMenuImage.startAnimation(collapseAnim);
        }
    }

    /**
     * 重置按钮状态
     */
    public void resetTitleState() {
        // Re-enables taps on the fix area and lets onStart skip its refresh.
        dropMenuEnabled = true;
        waitingForAnim = false;
    }

    /**
     * 重置游戏盒子状态
     */
    public void resetState() {
        // Returns the view to its first-entry state but leaves the per-scanner states, the stored
        // bundles, optimizeDone and guideShown untouched.
        gameBoxVisible = false;
        overallState = 1;
        allFixed = false;
        waitingForAnim = false;
        dropMenuEnabled = true;
        boostTipShown = false;
        problemType = 0;
        initialProblemType = 0;
    }

    @Override
    public void onDataReceived(int type, Bundle msg) {
        // cur_action 1 carries a scan result and cur_action 2 a finished fix; other actions are
        // ignored.
        int actionType = msg.getInt("cur_action");
        switch(actionType) {
            case 1:
                saveStateBundle(type, msg);
                // Only an autostart message with data_from 2 goes further than storing the bundle:
                // a normal autostart state is recorded as a completed fix, and any other state
                // triggers head card selection and a refresh unless the activity asks to skip it.
                if (16 == type && null != msg && 2 == msg.getInt("data_from")) {
                    if (1 == autoStartState) {
                        autoStartFixPending = true;
                        // This path runs reportFixLog for type 16 with the flag set, so it sends
                        // the card 7 fix report, sets optimizeDone and resets problemType to 0.
                        updateOverallState(16);
                        break;
                    }
                    updateOverallState(-1);
                    if (!activity.skipRefresh) {
                        refreshStatus();
                    }
                }
                break;

            case 2:
                saveStateBundle(type, msg);
                // The type's state is reset to 1 and the fix is logged before the spin is stopped
                // and hidden.
                updateOverallState(type);
                rotationImage.clearAnimation();
                rotationImage.setVisibility(View.GONE);
                // The status screen opens only after a fix was logged (optimizeDone) and an
                // optimize asked for it.
                if (showStatusAfterOptimize && optimizeDone) {
                    activity.showCheckStatus();
                }
                break;
        }
    }

    /**
     * 保存筛查结果
     *
     */
    private void saveStateBundle(int type, Bundle msg) {
        // Messages for types other than 1, 4, 8 and 16 are dropped; each stored type takes its
        // base state from the base_state key.
        switch(type) {
            case 1:
                memoryBundle = msg;
                memoryState = memoryBundle.getInt("base_state");
                break;

            case 4:
                cpuBundle = msg;
                cpuState = cpuBundle.getInt("base_state");

                cpuUsage = cpuBundle.getInt("cpu_usage");
                tempAbnormal = cpuBundle.getBoolean("t_abnormal");
                cpuBaseTemp = cpuBundle.getInt("t_base");
                cpuCurrentTemp = cpuBundle.getInt("t_current");

                // The status model is created on the first CPU message and reused, reloading its
                // process list from each new bundle.
                if (null == statusModel) {
                    statusModel = new CpuStatusItem();
                }

                statusModel.loadProcessList(msg);
                List<CpuScanner.CpuHighModel> processList = statusModel.getProcessList();
                // Running maximum that never goes down here. Example: a maximum of 50 and usages
                // 30 and 70 give 70; a later list holding only 20 leaves 70.
                for (CpuScanner.CpuHighModel model : processList) {
                    maxCpuUsage = (maxCpuUsage < model.cpuUsage) ? model.cpuUsage : maxCpuUsage;
                }
                break;

            case 8:
                powerSaveBundle = msg;
                powerSaveState = powerSaveBundle.getInt("base_state");
                break;

            case 16:
                autoStartBundle = msg;
                autoStartState = autoStartBundle.getInt("base_state");
                break;
        }
    }

    /**
     * 计算存在的问题数
     */
    private int countProblems() {
        // Any state other than 1 counts, so a state of 2 counts here even though
        // updateOverallState treats it as normal.
        int problemCount = 0;
        if (1 != memoryState) {
            problemCount++;
        }
        if (1 != tempState) {
            problemCount++;
        }
        if (1 != cpuState) {
            problemCount++;
        }
        if (1 != powerSaveState) {
            // A power save problem the user chose to ignore is left out of the count. Example:
            // memory 3, ignored power save 3 and autostart 3 give 2.
            if (!AppSettings.getInstance(MoSecurityApplication.getInstance()).isPowerSaveProblemIgnored()) {
                problemCount++;
            }
        }
        if (1 != autoStartState) {
            problemCount++;
        }

        return problemCount;
    }

    /**
     * 综合显示界面的状态
     */
    public int updateOverallState(int type) {
        // A fix type marks only its own scanner as normal; -1 and any other value change no state
        // and only affect dispatching.
        switch(type) {
            case 1:
                memoryState = 1;
                break;

            case 4:
                cpuState = 1;
                break;

            case 8:
                powerSaveState = 1;
                break;

            case 16:
                autoStartState = 1;
                break;
        }

        // Dispatch runs before the overall state is recomputed, so head card selection and fix
        // logging see the states as they are now.
        dispatchStateChange(type);

        // The result is 3 when any state equals 3 and 1 otherwise. Example: memory 2 with the rest
        // at 1 gives 1, while countProblems still counts one problem, so allFixed is not set.
        if (1 == memoryState
                && 1 == tempState
                && 1 == cpuState
                && 1 == powerSaveState
                && 1 == autoStartState) {
            /** 正常 */
            overallState = 1;

        } else if (3 != memoryState
                && 3 != tempState
                && 3 != cpuState
                && 3 != powerSaveState
                && 3 != autoStartState) {
            if (3 != memoryState
                    && 3 != tempState
                    && 3 != cpuState
                    && 3 != powerSaveState
                    && 3 != autoStartState) {
                overallState = 1;
            } else {
                overallState = 3;
            }
        } else {
            /** 有异常 */
            overallState = 3;
        }
        // Only a completed fix refreshes the title here; callers passing -1 refresh on their own.
        if (-1 != type) {
            if (countProblems() <= 0) {
                allFixed = true;
            }
            refreshStatus();
        }
        return overallState;
    }

    /**
     * 报告清理结果
     */
    private void reportFixLog(int type) {
        // cardType, fixAction and the counts keep their defaults unless the matching branch
        // records a fix, and nothing is sent unless reported is set.
        boolean reported = false;
        int cardType = 1;
        int fixAction = 0;

        short cntAutostartMf = 0;//禁止的数量
        short cntAutostartFr = 0;
        short cntAutostartFf = 0;
        short cntAutostartFix = 0;
        List nameList_Mf = new ArrayList();
        List nameList_Fr = new ArrayList();
        List nameList_Ff = new ArrayList();

        switch(type) {
            /** 降温 */
            case 4: {
                boolean cpuFixed;
                // A CPU fix counts only for card ids 1 to 3, mapped to card types 2 to 4; other
                // ids leave the state as it is and send nothing.
                switch(problemType) {
                    case 1:
                        cardType = 2;
                        cpuFixed = true;
                        break;

                    case 2:
                        cardType = 3;
                        cpuFixed = true;
                        break;

                    case 3:
                        cardType = 4;
                        cpuFixed = true;
                        break;

                    default:
                        cardType = 1;
                        cpuFixed = false;
                        break;
                }
                if (cpuFixed) {
                    tempAbnormal = false;
                    optimizeDone = true;
                    problemType = 0;
                    AppPreferences.getInstance(context).setCpuFixTime(System.currentTimeMillis());
                    reported = true;
                    fixAction = 1;
                }
                break;
            }

            /** 省电 */
            case 8:
                // The power save fix is reported only for card id 4, as card type 6 when power
                // save mode is on now and 5 otherwise.
                if (4 == problemType) {
                    cardType = 5;
                    if (PowerSaveManager.isPowerSaveModeOn(context)) {
                        cardType = 6;
                    }
                    optimizeDone = true;
                    problemType = 0;
                    reported = true;
                    fixAction = 1;
                }
                break;

            /** auto start */
            case 16:
                // A pending autostart fix reads the three name lists and the f_r_l list from the
                // stored bundle; the flag is only set after that bundle exists. fixAction stays 0
                // for this report.
                if (autoStartFixPending) {
                    //禁止的数量
                    AutoStartModel model_mf = (AutoStartModel) autoStartBundle.getSerializable(
                            "has_forbid_list");
                    if (null != model_mf && null != model_mf.list) {
                        cntAutostartMf = (short) model_mf.list.size();
                        nameList_Mf.addAll(model_mf.list);
                    }
                    AutoStartModel model_fr = (AutoStartModel) autoStartBundle.getSerializable(
                            "running_repair_list");
                    if (null != model_fr && null != model_fr.list) {
                        cntAutostartFr = (short) model_fr.list.size();
                        nameList_Fr.addAll(model_fr.list);
                    }
                    AutoStartModel model_ff = (AutoStartModel) autoStartBundle.getSerializable(
                            "repair_list");
                    if (null != model_ff && null != model_ff.list) {
                        cntAutostartFf = (short) model_ff.list.size();
                        nameList_Ff.addAll(model_ff.list);
                    }

                    // Only the size of this list is reported, not its names.
                    ArrayList<String> fixedList = autoStartBundle.getStringArrayList("f_r_l");
                    if (null != fixedList) {
                        cntAutostartFix = (short) fixedList.size();
                    }
                    cardType = 7;
                    reported = true;
                } else {
                    cardType = 1;
                }
                // These run whether or not the fix was pending, so even the manual autostart path
                // from handleFixClick marks the optimize as done.
                optimizeDone = true;
                problemType = 0;
                break;

            default:
                break;
        }

        if (reported) {
            // fixedItemCount comes from the last head card show report, so it is 0 until
            // reportHeadcardShow has run.
            HeadCardAction.reportAction((byte) cardType, (byte) source, (byte) subSource, (byte) fixAction,
                    cntAutostartMf, cntAutostartFr, cntAutostartFf, cntAutostartFix, (short) fixedItemCount);

            // 上报清理的项目
            if (nameList_Mf.size() > 0) {
                // Fix reports use type 2 and show reports use type 1; the action 1, 2 or 3 names
                // which of the three lists is sent.
                reportItemList((byte) 2, (byte) 2, 1, nameList_Mf);
            }
            if (nameList_Fr.size() > 0) {
                reportItemList((byte) 2, (byte) 2, 2, nameList_Fr);
            }
            if (nameList_Ff.size() > 0) {
                reportItemList((byte) 2, (byte) 2, 3, nameList_Ff);
            }
        }
    }

    /**
     * 各种状态改变
     */
    private void dispatchStateChange(int type) {
        // Type -1 selects a head card or a guide; any other type is a finished fix and goes to
        // reportFixLog.
        if ( -1 == type) {
            if (!fixedInDialog) {

                if (null != autoStartBundle) {
                    // The bundle is tagged with subSource before HeadCardManager sees it.
                    autoStartBundle.putInt("sourceOfHeadCardShow", subSource);
                }

                // Entries are null for scanners that have not reported yet.
                SparseArray<Bundle> dataBundles = new SparseArray<Bundle>();
                dataBundles.put(1, memoryBundle);
                dataBundles.put(4, cpuBundle);
                dataBundles.put(8, powerSaveBundle);
                dataBundles.put(16, autoStartBundle);
                HeadCard card = HeadCardManager.getInstance().getShowableCard(dataBundles);

                // Every call that finds a card bumps the stored show count and time, and onStart
                // makes such a call each time the box comes to the front.
                if (null != card) {
                    problemType = card.getCardId();
                    pendingReport = true;

                    // 记录头卡显示次数和时间
                    int cnt = AppPreferences.getInstance(context).getHeadCardShowCount();
                    AppPreferences.getInstance(context).setHeadCardShowCount(cnt + 1);
                    AppPreferences.getInstance(context).setHeadCardShowTime(System.currentTimeMillis());

                } else {
                    // Without a card, guide 1 is offered only when the box is enabled, the
                    // activity has shown its problem dialog and no guide has been shown yet.
                    if (GameBoxManager.isEnabled()
                            && activity.problemDialogShown
                            && !guideShown
                            ) {
                        // Guide 1
                        showGuidePopup(subtitleText, 1);
                    }
                }
                // With no card, problemType keeps its earlier value, so the snapshot repeats it.
                initialProblemType = problemType;
            } else {
                // After a fix made in the problem dialog no card is chosen; only guide 2 may be
                // shown.
                if (!guideShown
                        && activity.problemDialogShown) {
                    // Guide 2
                    showGuidePopup(subtitleText, 2);
                }
            }
        } else {
            reportFixLog(type);
        }
    }

    /**
     * 展示指示引导popup
     */
    private void showGuidePopup(View view, int guide) {
        String guideTxt = getGuideTip(guide);
        // An empty tip, as for any guide other than 1 or 2, shows nothing.
        if (!TextUtils.isEmpty(guideTxt)) {
            View guideView = LayoutInflater.from(
                    context).inflate(R.layout.game_boost_guide_popup_layout, null);
            guideView.setOnTouchListener(new TitleScrollTouchListener(this));

            TextView guideContent = (TextView) guideView.findViewById(R.id.game_boost_guide_tips);
            guideContent.setText(HtmlUtil.fromHtml(guideTxt));

            // Measuring with spec 0 (UNSPECIFIED) lets the guide take its natural size before it
            // is shown.
            guideView.measure(0, 0);
            // The arrow sits a fifth of the way across the anchor. Example: an anchor 500 px wide
            // puts the arrow 100 px from the left.
            int offsetX = view.getMeasuredWidth() / 5;
            ImageView imgView = (ImageView) guideView.findViewById(R.id.game_boost_guide_tip_arrow);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rl.setMargins(offsetX, 0, 0, 0);
            imgView.setLayoutParams(rl);
            guidePopup = new PopupWindow(guideView,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // No background, touchable but not focusable, and outside touches allowed, so the
            // popup does not take focus from the screen below it.
            guidePopup.setBackgroundDrawable(null);

            guidePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            guidePopup.setTouchable(true);
            guidePopup.setFocusable(false);
            guidePopup.setOutsideTouchable(true);
            guidePopup.update();
            // The popup is shown only on an attached anchor; when detached, guideShown stays false
            // so a later call can try again.
            if (isViewAttached(view)) {
                guidePopup.showAsDropDown(view, 0, 0);
                // guideShown is never cleared in this class, so at most one guide appears for this
                // view's life.
                guideShown = true;
                guideDismissable = false;
                // Until the handler acts on message 1, guideDismissable is false and only a forced
                // dismiss closes the guide.
                hideGuideHandler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    }

    private boolean isViewAttached(View view) {
        // A view has a window token only while attached to a window.
        return (view != null && view.getWindowToken() != null);
    }

    /**
     * 关闭指示Popup
     *
     * @param force 是否强制关闭
     */
    void dismissGuidePopup(boolean force) {
        // A forced dismiss ignores guideDismissable; either way the popup must exist, be showing
        // and still be attached.
        if ((force || guideDismissable) && guidePopup != null && guidePopup.isShowing()) {
            if (isViewAttached(guidePopup.getContentView())) {
                guidePopup.dismiss();
                guideDismissable = true;
            }
        }
    }

    /**
     * 根据类型获取引导TIP
     */
    private String getGuideTip(int type) {
        String tip = "";
        switch(type) {
            case 1:
                tip = context.getString(R.string.gamebox_guide_tip_active,
                        22);
                break;

            case 2:
                // Guide 2 text is supplied by the activity.
                tip = activity.getGuideTip();
                break;
        }
        return tip;
    }

    /**
     * 报告各种Headcard的显示
     *
     */
    private void reportHeadcardShow(int problemType) {
        boolean hasCard = false;
        int cardType = 1;

        // Card ids map to report card types as in reportFixLog, with 4 becoming 5 or 6 by power
        // save mode and 5 becoming 7; card id 0 sends nothing.
        switch(problemType) {
            case 1:
                cardType = 2;
                hasCard = true;
                break;
            case 2:
                cardType = 3;
                hasCard = true;
                break;
            case 3:
                cardType = 4;
                hasCard = true;
                break;
            case 4:
                cardType = PowerSaveManager.isPowerSaveModeOn(context) ? 6 : 5;
                hasCard = true;
                break;
            case 5:
                cardType = 7;
                hasCard = true;
                break;
            default:
                break;
        }

        if (hasCard) {
            int cntApp = 0;
            long showCardTime = 0;

            if (null != statusModel) {
                // Count of CPU processes from the last CPU message, 0 when there is none.
                cntApp = statusModel.getProcessList().size();
            }

            short cntMf = 0;
            short cntFr = 0;
            short cntFf = 0;
            short cntFr_rl = 0;
            List nameList_Mf = new ArrayList();
            List nameList_Fr = new ArrayList();
            List nameList_Ff = new ArrayList();

            if (null != autoStartBundle) {
                //禁止的数量
                AutoStartModel model_mf = (AutoStartModel) autoStartBundle.getSerializable("forbid_list");
                if (null != model_mf && null != model_mf.list) {
                    cntMf = (short) model_mf.list.size();
                    nameList_Mf.addAll(model_mf.list);
                }

                AutoStartModel model_fr = (AutoStartModel) autoStartBundle.getSerializable("running_repair_list");
                if (null != model_fr && null != model_fr.list) {
                    cntFr = (short) model_fr.list.size();
                    nameList_Fr.addAll(model_fr.list);
                }

                AutoStartModel model_ff = (AutoStartModel) autoStartBundle.getSerializable("repair_list");
                if (null !=model_ff && null != model_ff.list) {
                    cntFf = (short) model_ff.list.size();
                    nameList_Ff.addAll(model_ff.list);
                }

                ArrayList<String> runningList = autoStartBundle.getStringArrayList(
                        "running_list");
                if (null != runningList) {
                    cntFr_rl = (short)runningList.size();
                }
            }

            // Saved for the later fix report. Example: 2 forbidden, 1 running repair and 0 repair
            // items give 3.
            fixedItemCount = cntMf + cntFr + cntFf;

            long boostEndTime = System.currentTimeMillis();
            // Time from the end of the boost animation to this report; 0 when no end time was
            // recorded, and clamped to 0 if the clock reads earlier. Example: end 10,000 and now
            // 12,500 give 2,500 ms.
            if (boostAnimEndTime > 0) {
                showCardTime = boostEndTime - boostAnimEndTime;
            }

            if (showCardTime < 0) {
                showCardTime = 0;
            }
            if (debugLog) {
                Log.d("GameBoxTitleLayout", "reportGameHeadcardShow showcardtime:" + showCardTime
                        + "  endTime:" + boostEndTime + "  boostAnimEndTime:" + boostAnimEndTime);
            }
            // Values are narrowed to bytes, so anything outside -128 to 127 wraps, for example 200
            // becomes -56; temperatures of -1 pass through unchanged when no CPU data arrived.
            HeadCardAction.reportGameHeadcardShow((byte) cardType, (byte) source, (byte) subSource,
                    (byte) cntApp, (byte) cpuUsage,
                    (byte) maxCpuUsage, (byte) cpuCurrentTemp, (byte) cpuBaseTemp,
                    cntMf, cntFr,
                    cntFf, cntFr_rl, (int) showCardTime);

            //每个耗电应用清单
            if (null != statusModel && null != statusModel.getProcessList() && statusModel.getProcessList().size() > 0) {
                // Sends the CPU process list, not an autostart list, to the per-app reporter.
                reportAutoStartItems(statusModel.getProcessList());
            }
            if (nameList_Mf.size() > 0) {
                reportItemList((byte) 2, (byte) 1, 1, nameList_Mf);
            }
            if (nameList_Fr.size() > 0) {
                reportItemList((byte) 2, (byte) 1, 2, nameList_Fr);
            }
            if (nameList_Ff.size() > 0) {
                reportItemList((byte) 2, (byte) 1, 3, nameList_Ff);
            }
        }
    }

    /**
     * 汇报高CPU占用的应用
     *
     */
    private void reportAutoStartItems(List allList) {
        // A null or empty list posts nothing, so no task is queued for an empty report.
        if (null != allList && allList.size() > 0) {
            BackgroundThread.postTask(new AppInfoReporter(this, allList));
        }
    }

    /**
     * 上报项目清单
     */
    private void reportItemList(byte category, byte type, int action, List nameList) {
        // Each list is handed to BackgroundThread as its own task, together with its category,
        // type and action.
        BackgroundThread.postTask(new AutoStartReporter(this, nameList, category, type, action));
    }

    /**
     * 当前状态代号，用单个英文字母表示
     */
    public String getStateCode() {
        // overallState 1 and 3 map straight to the normal and problem letters; for any other value
        // each problem state adds its letter in a fixed order, for example memory 3 and autostart
        // 3 give the memory letter followed by the autostart letter.
        String code = "";
        if (1 == overallState) {
            code = "" + codeNormal;
        } else if (3 == overallState) {
            code = "" + codeProblem;
        } else {
            if (3 == memoryState) {
                code = "" + codeMemory;
            }
            if (3 == tempState) {
                code = code + codeTemp;
            } else if (3 == tempState) {
                code = code + codeProblem;
            }
            if (3 == cpuState) {
                code = code + codeCpu;
            }
            if (3 == powerSaveState) {
                code = code + codePowerSave;
            }
            // Abnormal temperature adds one of two letters, depending on whether CPU-heavy apps
            // were found.
            if (tempAbnormal) {
                if (null != statusModel && statusModel.getProcessList().size() > 0) {
                    code = code + codeCpuAppsAbnormal;
                } else {
                    code = code + codeCpuAbnormal;
                }
            }
            if (3 == autoStartState) {
                code = code + codeAutoStart;
            }
        }
        return code;
    }

    /**
     * Gets temperature text.
     */
    public String getTemperatureText() {
        // Formats cpuCurrentTemp, which is -1 before any CPU data has arrived.
        return TemperatureUtil.formatTemperature(this.cpuCurrentTemp, true);
    }

    public int getProblemType() {
        return problemType;
    }

    public int getInitialProblemType() {
        return initialProblemType;
    }

    /**
     * Sets source.
     */
    public void setSource(int source, int subSource) {
        // Must be called before cards are chosen, since subSource is also written into the
        // autostart bundle.
        this.source = source;
        this.subSource = subSource;
    }

    /**
     * Sets fixed in dialog.
     */
    public void setIsFixedProblemInPromblemDialog(boolean fixed) {
        // When true, dispatchStateChange skips head card selection and may only show guide 2.
        this.fixedInDialog = fixed;
    }

    /**
     * Sets show status after optimize.
     */
    public void setShowGameStatusFragmentAfterOptimized(boolean show) {
        // Lets the activity turn off the status screen that normally opens after a completed
        // optimize.
        this.showStatusAfterOptimize = show;
    }

    /**
     * True from onStart until resetState.
     */
    public boolean isGameBoxVisible() {
        return gameBoxVisible;
    }

    /**
     * Reset subtitle.
     */
    public void resetSubtitle() {
        // The null check allows a call before the subtitle view exists.
        if (null != subtitleText) {
            subtitleText.stopAnimation();
        }
    }

    /**
     * State changes come in through onDataReceived bundles, so this callback does nothing here.
     */
    @Override
    public void onStateChanged(int type, int state) {
    }

    /**
     * On start.
     */
    @Override
    public void onStart() {
        // Each start marks the box visible and reruns head card selection; the title is refreshed
        // only when an animation was awaited and the activity is not skipping refreshes.
        gameBoxVisible = true;
        updateOverallState(-1);
        if (waitingForAnim && !activity.skipRefresh) {
            refreshStatus();
        }
    }

    /** Whether a guide popup is on screen. */
    public boolean isGuideShowing() {
        // True only while the last popup built is on screen.
        return guidePopup != null && guidePopup.isShowing();
    }

    /** Whether the boost pointer is still turning. */
    public boolean isAnimating() {
        // getAnimation returns what startAnimation set until it is cleared, so an animation that
        // is started but not ended is still turning.
        Animation anim = statePointerImage.getAnimation();
        return anim != null && anim.hasStarted() && !anim.hasEnded();
    }

    /** Ends the boost pointer and subtitle animations. */
    public void stopAnimation() {
        // Clearing the pointer animation resets its fillAfter angle, and the subtitle's own number
        // animation is stopped as well.
        statePointerImage.clearAnimation();
        resetSubtitle();
    }
}
