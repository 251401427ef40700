/*
 * Drives a screen that shows detected games in a grid and lets the user boost them. It switches
 * the header, tips bar, bottom button and background gradient between unboosted, boosted and
 * finished states. onCreate reads the launch extras and stored settings, builds the title, menu
 * popup, tips bar, button, grid and top views in that order, then starts a new thread to load or
 * refresh the games. Later work arrives as numbered messages to GameManagerHandler, as clicks
 * through onClick and the title listener, and as model events. The boostList, boostCount and
 * resultCount fields hold the state that every update method reads, and counters plus the
 * actionSet are reported when the activity is destroyed.
 */
package com.alterel.functionactivity;

import com.alterel.anim.AnimationEndAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.GameDataCache;
import com.alterel.functionactivity.a.UninstallInfoEvent;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.processcleaner.EventBasedTitleActivity;
import com.alterel.ui.boost.BoostItem;
import com.alterel.ui.game.AbnormalRepairState;
import com.alterel.ui.game.AutoScanScheduler;
import com.alterel.ui.game.GameBoostIntroActivity;
import com.alterel.ui.game.GameBoostManager;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameBoxShortcutDialogUtils;
import com.alterel.ui.game.GameBoxShortcutDialogUtils.DialogType;
import com.alterel.ui.game.GameGridAdapter;
import com.alterel.ui.game.GameReport;
import com.alterel.ui.process.ProcessDialogController;
import com.alterel.ui.view.ViewHelper;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;
import com.alterel.ui.widget.LiteHeaderView;
import com.alterel.util.AppInfoCacheMgr;
import com.alterel.util.DensityUtil;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

import client.core.model.BaseEvent;
import util.collection.StringSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameManagerActivity extends EventBasedTitleActivity implements View.OnClickListener, FlatTitleClickListener {
    Button cleanButton;
    GameGridAdapter gridAdapter;
    private ImageView tipsIcon;
    private TextView tipsText;
    private View tipClose;
    TextView boostTitleText;
    TextView boostIntroText;
    GridView gridView;

    /**
     * Games shown in the grid, as TaskModel items. The grid adapter is given this list, the boost
     * button label counts it, and onDestroy saves its order.
     */
    List boostList;
    private ProcessDialogController dialogController;
    /**
     * Distance in pixels that the static rock slides down during the boost animation. While it is
     * 0, the rock stays in place.
     */
    int translateDistance;
    // Measured once by LayoutPreDrawListener: the top view and the header container heights.
    int headerHeight;
    int containerHeight;
    // The number of games found, before they are filtered for the grid.
    int gameCount;

    Context context;
    Activity activity;
    /**
     * Receives the numbered messages this class posts: 2 when the game list changed or a launched
     * game returns, 5 shortly after each resume, and 7 carrying a DialogType.
     */
    GameManagerHandler handler = new GameManagerHandler(this);
    PopupWindow menuPopup;
    View menuView;
    /**
     * Overflow tip created by showTipsPopup. onStop dismisses it and drops the reference.
     */
    PopupWindow overflowPopup;

    private TextView boostFinishText;
    /**
     * Number of boosted games. It is read from settings in onCreate and reset to the list size
     * after a removal or an unboost. Every state update picks its empty layout when this is 0 or
     * less.
     */
    int boostCount;
    /**
     * False while the first-run refresh is pending. The menu key is ignored until loadGames sets
     * this back to true.
     */
    private boolean menuEnabled = true;
    ImageView rockStatic;
    ImageView rockAnim;
    ImageView cloudAnim;
    FrameLayout topViewLayout;
    LiteHeaderView flipper;
    int headerState;
    /**
     * Number put in the header by showResultCount. While it is 0, the update methods leave the
     * header hidden.
     */
    int resultCount;
    View parentView;
    ImageButton menuButton;
    View mainLayout;
    //包名列表
    List pendingPackages = new ArrayList();

    long startTime = 0L;

    private FlatTitleLayout titleLayout;
    private View bottomBtnLayout;

    /**
     * Set by launchGame so that returning from a game reloads the list. Every onRestart clears it.
     */
    private boolean needsRefresh = false;
    /**
     * True between onResume and onStop.
     */
    boolean resumed = false;
    private View boxAddLayout;
    /**
     * Launch source from the from_type extra, 255 when the extra is absent. It is passed to the
     * page show and page exit reports.
     */
    private int fromType = 0;

    private boolean showBoostDialog = false;

    //指标
    int extraCount = 0;
    /**
     * Becomes 1 whenever the boost button is tapped, even if no boost starts. It is reported in
     * onDestroy.
     */
    int cleanClicked = 0;
    /**
     * Action codes recorded by menu use: 1 for each menu toggle, 2 when the principle item closes
     * an open menu, 4 for close boost and 7 for the principle page. onDestroy reports each one.
     */
    StringSet actionSet = new StringSet();
    /**
     * Dialog requested by the launching intent, or null. It is sent with message 7 only when
     * should_show_boost_dialog is set.
     */
    private DialogType dialogType = null;

    /**
     * Background gradients: top is used while boost is off and bottom while it is on. The boost
     * animation passes from top to middle, then from middle to bottom.
     */
    private final int[] topGradientColors = new int[]{-1282002, -346051};
    final int[] midGradientColors = new int[]{-14831000, -12923282};
    final int[] bottomGradientColors = new int[]{-13867815, -16012563};

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupTheme(savedInstanceState, R.style.TitleBarStyle);

        View layout = LayoutInflater.from(this).inflate(R.layout.activity_game_manager, null);

        flipper = (LiteHeaderView) layout.findViewById(R.id.shadow_size_viewflipper);
        // The header stays hidden until a state update calls showResultCount.
        flipper.setVisibility(View.GONE);

        setContentView(layout);

        setListening(true);

        context = this;
        activity = this;

        // Clears the changed flag so that onRestart reacts only to changes made after this screen
        // opened.
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameListChanged(false);

        dialogController = new ProcessDialogController(context);

        boostList = new ArrayList();
        parentView = findViewById(R.id.game_parent);
        // This flat color is replaced at once by the gradient that matches the stored boost
        // setting.
        parentView.setBackgroundColor(0xFF3261B4);
        updateBackground();

        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra("from_type", 255);
            showBoostDialog = intent.getBooleanExtra("should_show_boost_dialog", false);
            // -1 is the default when no dialog type was passed; it and any other ordinal outside
            // the enum leave no dialog type.
            int ordinal = intent.getIntExtra("show_dialog_type", -1);
            dialogType = ordinal >= 0 && ordinal < DialogType.values().length ? DialogType.values()[ordinal] : null;
        }

        GameReport.reportPageShow(1, 0, 0, fromType, 255);

        // Must be read before initTopViews, because its call to updateBoostState picks the layout
        // from boostCount.
        boostCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getBoostGameCount();

        // The order matters: initTitle sets titleLayout and menuButton, which initTopViews
        // measures and onKeyDown uses. initTips finds the tips text that later state changes write
        // to.
        initTitle();
        initMenu();
        initTips();
        initCleanButton();

        initGrid();

        initTopViews();

        if (showBoostDialog) {
            // Posted 500 ms later, after all views above exist. The message object carries the
            // dialog type, which may be null.
            Message msg = Message.obtain(handler, 7, dialogType);
            handler.sendMessageDelayed(msg, 500L);
        }

        // On first entry the menu is disabled. If game data isn't cached yet, a refresh runs on a
        // new thread; otherwise the games load as usual.
        if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isFirstEnter()) {
            menuEnabled = false;
            boolean isCachedOutside = AppSettings.getInstance(context).isGameDataCached();
            if (!isCachedOutside) {
                CommonUtils.reportEvent(context, 205);
                startDelayedRefresh();
                // Only the uncached branch marks first entry as done, so with cached data the next
                // launch still takes the first-entry path.
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setFirstEnterDone();
            } else {
                loadGames();
            }
        } else {
            loadGames();
        }
        AppInfoCacheMgr.getInstance().init();
    }

    private void updateBackground() {
        if (!AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled()) {
            parentView.setBackgroundDrawable(createGradientDrawable(topGradientColors));
        } else {
            parentView.setBackgroundDrawable(createGradientDrawable(bottomGradientColors));
        }
    }

    /**
     * Launches without a boost item, so no dialog type is added.
     */
    public static void start(Context context, int fromType) {
        start(context, fromType, null);
    }

    public static void start(Context context, int fromType, BoostItem boostItem) {
        Intent intent = new Intent(context, GameManagerActivity.class);
        intent.putExtra("from_type", fromType);
        // Only an AbnormalRepairState item asks for the fix dialog. The type travels as its enum
        // ordinal, and onCreate maps it back after a range check.
        if (boostItem instanceof AbnormalRepairState) {
            intent.putExtra("show_dialog_type", DialogType.FIX.ordinal());
        }
        CommonUtils.startActivitySafely(context, intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixed byte flags describing this screen, handed to the base class's initDisplayMetrics.
        Bundle bundle = new Bundle();
        bundle.putByte("f", (byte) 0);
        bundle.putByte("network", (byte) 0);
        bundle.putByte("interface", (byte) 1);
        bundle.putByte("isfirst", (byte) 0);
        bundle.putByte("business", (byte) 0);
        initDisplayMetrics(bundle);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // A game list change made elsewhere reloads the list at once. Otherwise a pending refresh
        // from a launched game reloads it after 200 ms.
        boolean once = AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameListChanged();
        if (once) {
            handler.sendEmptyMessage(2);
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameListChanged(false);
        } else if (needsRefresh) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(2, 200L);
            }
        }
        needsRefresh = false;
    }

    @Override
    protected void onStop() {
        resumed = false;
        super.onStop();
        // The reference is nulled so that a later showTipsPopup can create a fresh tip.
        if (overflowPopup != null && overflowPopup.isShowing()) {
            overflowPopup.dismiss();
            overflowPopup = null;
        }
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();

        handler.sendEmptyMessageDelayed(5, 500L);

        if (gridView != null) {
            // Asks the grid to lay out again each time the screen returns.
            gridView.requestLayout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The menu key is consumed even while the menu is disabled, so the base class never
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (menuEnabled) {
                toggleMenu(menuButton);
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void initTitle() {
        titleLayout = (FlatTitleLayout) findViewById(R.id.game_manager_title);
        menuButton = titleLayout.getMenuButton();
        menuButton.setVisibility(View.VISIBLE);
        // In hosted mode the title's menu button is hidden and the options menu is enabled
        // instead. A state callback is also registered with a GameManagerUpdateListener.
        if (MoSecurityApplication.getInstance().isHostedMode()) {
            setOptionsMenuEnabled(true);
            menuButton.setVisibility(View.GONE);
            GameManagerUpdateListener listener = new GameManagerUpdateListener(this);
            setStateCallback(listener);
        }

        View tvSwitch = findViewById(R.id.tv_switch);
        if (tvSwitch != null) {
            tvSwitch.setVisibility(View.GONE);
        }

        titleLayout.setTitle(getResources().getString(R.string.gm_title));
        titleLayout.setOnTitleClickListener(this);
    }

    void showTipsPopup(final View anchor) {
        // Each guard below ends the method: tips disabled, no dialog controller, boost off, or the
        // box shortcut already installed.
        boolean toolTipsShowed = CommonUtils.isTipsDisabled();
        if (toolTipsShowed) {
            return;
        }

        if (dialogController == null) {
            return;
        }

        if (!AppSettings.getInstance(context).isGameBoostEnabled()) {
            return;
        }

        // 游戏盒子建立之后， tips不会再弹出
        boolean isBoxBuilt = GameBoxActivity.isShortcutInstalled(context, true);
        if (isBoxBuilt) {
            return;
        }

        // The preference is marked as shown before the tip appears, so the next call finds it
        // already shown.
        boolean overFlowDisplayed = AppPreferences.getInstance(context).shouldShowOverflowTip();
        if (overFlowDisplayed) {
            AppPreferences.getInstance(context).setOverflowTipShown();

            overflowPopup = dialogController.showOverflowTip(anchor);
        }
    }

    public void onClickMenu_BoostPrinciple(View view) {
        // Action 2 is recorded only when this item closed an open menu. Action 7 is always
        // recorded before the intro page starts.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            actionSet.add(2);
        }
        actionSet.add(7);
        GameBoostIntroActivity.start(this);
    }

    public void onClickMenu_CloseBoost(View view) {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        // Action 4 is recorded before the dialog opens, whatever the user then chooses.
        actionSet.add(4);
        dialogController.showCloseBoostDialog();
    }

    private void initMenu() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        menuView = mInflater.inflate(R.layout.menu_game_manager_activity, null);
        if (MoSecurityApplication.getInstance().isHostedMode()) {
            menuView.setBackgroundResource(R.drawable.shape_round_corner);
        } else {
            menuView.setBackgroundResource(R.drawable.menuicon_bkg);
        }

        // The last argument makes the popup focusable, so menuView can receive key events through
        // MenuKeyListener while the popup is open.
        menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(null);
        menuPopup.setAnimationStyle(R.style.menushow);
        menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuView.setFocusableInTouchMode(true);
        // The touch and key listeners are separate classes that each hold this activity.
        menuView.setOnTouchListener(new OverlayTouchListener(this));
        menuView.setOnKeyListener(new MenuKeyListener(this));

        menuPopup.update();
    }

    private void showMenu(View anchor) {
        if (menuPopup == null || anchor == null) {
            return;
        }

        // The close-boost row and its separator appear only while boost is enabled. update() is
        // called after changing them and before toggling the popup.
        boolean need_close = AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled();
        if (!need_close) {
            menuView.findViewById(R.id.gm_menu_splite0).setVisibility(View.GONE);
            menuView.findViewById(R.id.gm_menu_close_boost).setVisibility(View.GONE);
        } else {
            menuView.findViewById(R.id.gm_menu_splite0).setVisibility(View.VISIBLE);
            menuView.findViewById(R.id.gm_menu_close_boost).setVisibility(View.VISIBLE);
        }

        menuPopup.update();
        ViewHelper.togglePopup(menuPopup, anchor);
    }

    public void closeBoost() {
        // Only a running boost is undone: checks are cleared, stored counts are zeroed, and then
        // the finished layout, button and background follow. The tips text and toast are updated
        // even when boost was already off.
        if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled()) {
            markCleared();
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoostEnabled(false);
            updateFinishState(false);
            updateCleanButton(true);
            updateBackground();
        }

        tipsText.setText(getString(R.string.gm_unboost_tips, Integer.valueOf(GameBoostManager.getBoostPercent())));

        Toast.makeText(this, R.string.gm_close_boost_toast_text, Toast.LENGTH_LONG).show();
    }

    private void initTips() {
        boxAddLayout = findViewById(R.id.boxAddLayout);
        tipsIcon = (ImageView) findViewById(R.id.tips_icon);
        tipClose = findViewById(R.id.tip_close);
        tipsText = (TextView) findViewById(R.id.tips_text);

        // The tips text is replaced only while boost is off; otherwise the layout's own text
        // stays.
        if (!AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled()) {
            tipsText.setText(getString(R.string.gm_unboost_tips, Integer.valueOf(GameBoostManager.getBoostPercent())));
        }

        tipClose.setVisibility(View.GONE);
        // The icon stays hidden until showSuccessTip gives it a shortcut bitmap.
        tipsIcon.setVisibility(View.GONE);

        boxAddLayout.setOnClickListener(this);
    }

    /** The tips bar above the grid. */
    final void setBoostTipVisible(boolean visible) {
        boxAddLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void startDelayedRefresh() {
        // Runs on a new plain thread. In this class, only the first-entry path of onCreate starts
        // it.
        Thread t = new Thread(new DelayedRefreshTask(this));
        t.start();
    }

    final void loadGames() {
        // Loading re-enables the menu key that the first-entry path disabled.
        if (!menuEnabled) {
            menuEnabled = true;
        }
        // Each call starts a new thread, so two calls run two loads.
        Thread t = new Thread(new GameLoadTask(this));
        t.start();
    }

    /**
     * Posts the auto scan task at most once, as soon as one visible model is found. An empty list,
     * or one with no visible model, posts nothing.
     */
    void checkAutoScan(List taskModels) {
        Iterator iter = taskModels.iterator();
        while (iter.hasNext()) {
            TaskModel model = (TaskModel) iter.next();
            if (model.visible) {
                BackgroundThread.postTask(AutoScanScheduler.getInstance().getTask());
                break;
            }
        }
    }

    final void initTopViews() {
        updateHeader();
        View rock = LayoutInflater.from(this).inflate(R.layout.game_manager_top_layout, null);
        // UNSPECIFIED specs let the title report its natural height before the first layout pass.
        int widthSpecMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        titleLayout.measure(widthSpecMeasure, heightMeasure);
        int headerHeight = titleLayout.getMeasuredHeight();
        View topView = findViewById(R.id.topView);
        // Final sizes are known only just before drawing. The pre-draw listener is therefore given
        // the top view, the measured title height and the separately inflated rock layout.
        topView.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this, topView, headerHeight, rock));

        topViewLayout = (FrameLayout) findViewById(R.id.topViewLayout);

        boostFinishText = (TextView) findViewById(R.id.gameBoostFinsihTv);
        boostTitleText = (TextView) findViewById(R.id.gameBoostTitleTv);

        rockStatic = (ImageView) findViewById(R.id.gameRockStatic);
        // The animated rock and cloud come from the separately inflated rock layout, not from the
        // activity's content view.
        rockAnim = (ImageView) rock.findViewById(R.id.gameRockAnim);
        cloudAnim = (ImageView) rock.findViewById(R.id.gameCloudAnim);

        boostIntroText = (TextView) findViewById(R.id.gm_boost_instro_text);
        boostIntroText.setText(getResources().getString(R.string.game_create_box_title));

        // 扩大点击区域
        View parent = (View) boostIntroText.getParent();
        if (parent != null) {
            // The hit rectangle grows 30 dp up and left and 10 dp down and right. With dipToPx(30)
            // = 60 and dipToPx(10) = 20, a rect of (100, 200, 300, 250) becomes (40, 140, 320,
            // 270).
            Rect bounds = new Rect();
            boostIntroText.getHitRect(bounds);
            bounds.top -= DensityUtil.dipToPx(30);
            bounds.left -= DensityUtil.dipToPx(30);
            bounds.bottom += DensityUtil.dipToPx(10);
            bounds.right += DensityUtil.dipToPx(10);
            parent.setTouchDelegate(new TouchDelegate(bounds, boostIntroText));
        }

        boostIntroText.setOnClickListener(this);
        // Runs last, once every view it changes has been found.
        updateBoostState(AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled());
    }

    private void updateHeader() {
        // Starts the header on the boost percent with fixed font sizes. showResultCount later
        // replaces only the number.
        flipper.setNumText("" + GameBoostManager.getBoostPercent());
        flipper.setNumFontSize(64L);
        flipper.setUnitText("%");
        flipper.setUnitFontSize(16L);
        flipper.setTipsViewText(getResources().getString(R.string.gm_boosted));
        flipper.setTipsFontSize(16L);
        flipper.setTipsViewVisible(View.VISIBLE);
    }

    /**
     * Sets the top area for boost on (true) or off (false). When on with no games, the intro and
     * header are hidden; with games, the intro link shows and the header shows resultCount if it
     * is nonzero. When off, the title with the game count and the static rock show only if there
     * are games, and the header is hidden. The animated rock and cloud are hidden in every case.
     */
    void updateBoostState(boolean status) {
        if (status) {
            if (boostCount <= 0) {
                boostIntroText.setVisibility(View.INVISIBLE);
                hideHeader();
            } else {
                boostIntroText.setVisibility(View.VISIBLE);
                boostFinishText.setVisibility(View.GONE);
                if (resultCount != 0) {
                    showResultCount();
                }
            }
            rockStatic.setVisibility(View.GONE);
            boostTitleText.setVisibility(View.GONE);

            rockAnim.setVisibility(View.GONE);
            cloudAnim.setVisibility(View.GONE);
        } else {
            boostIntroText.setVisibility(View.INVISIBLE);
            if (boostCount <= 0) {
                boostTitleText.setVisibility(View.GONE);
                rockStatic.setVisibility(View.GONE);
            } else {
                boostTitleText.setText(GameBoxManager.getInstance()
                        .format(getResources().getString(R.string.gm_boost_title), boostCount));
                rockStatic.setVisibility(View.VISIBLE);
                boostTitleText.setVisibility(View.VISIBLE);
                boostFinishText.setVisibility(View.GONE);
            }
            hideHeader();

            rockAnim.setVisibility(View.GONE);
            cloudAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the same layout choices as updateBoostState, except that with no games the finish text
     * shows the empty message in both branches.
     */
    void updateFinishState(boolean status) {
        //boost完成态和取消了boost模式都会进入到完成态
        if (status) {
            //boost完成
            if (boostCount <= 0) {
                boostIntroText.setVisibility(View.INVISIBLE);
                hideHeader();
                boostFinishText.setVisibility(View.VISIBLE);
                boostFinishText.setText(R.string.gm_boost_finish_empty);
            } else {
                boostIntroText.setVisibility(View.VISIBLE);
                boostFinishText.setVisibility(View.GONE);
                if (resultCount != 0) {
                    showResultCount();
                }
            }
            rockStatic.setVisibility(View.GONE);
            boostTitleText.setVisibility(View.GONE);

            rockAnim.setVisibility(View.GONE);
            cloudAnim.setVisibility(View.GONE);
        } else {
            boostIntroText.setVisibility(View.INVISIBLE);
            if (boostCount <= 0) {
                boostFinishText.setVisibility(View.VISIBLE);
                boostFinishText.setText(R.string.gm_boost_finish_empty);
                boostTitleText.setVisibility(View.GONE);
                rockStatic.setVisibility(View.GONE);
            } else {
                boostTitleText.setText(GameBoxManager.getInstance()
                        .format(getResources().getString(R.string.gm_boost_title), boostCount));
                rockStatic.setVisibility(View.VISIBLE);
                boostTitleText.setVisibility(View.VISIBLE);
                boostFinishText.setVisibility(View.GONE);
            }
            hideHeader();

            rockAnim.setVisibility(View.GONE);
            cloudAnim.setVisibility(View.GONE);
        }
    }

    private void hideHeader() {
        flipper.setVisibility(View.GONE);
    }

    /**
     * Replaces only the number; the unit and tips text set by updateHeader stay.
     */
    final void showResultCount() {
        flipper.setNumText("" + resultCount);
        flipper.setVisibility(View.VISIBLE);
    }

    /**
     * With no games, shows the empty finish message. Otherwise it hides that message and shows the
     * header only if resultCount is nonzero.
     */
    private void updateFinishText() {
        if (boostCount <= 0) {
            hideHeader();
            boostFinishText.setVisibility(View.VISIBLE);
            boostFinishText.setText(R.string.gm_boost_finish_empty);
        } else {
            boostFinishText.setVisibility(View.GONE);
            if (resultCount != 0) {
                showResultCount();
            }
        }
    }

    private void initGrid() {
        mainLayout = findViewById(R.id.gameMainLayout);
        gridView = (GridView) findViewById(R.id.gameGridView);
        gridView.setOnItemClickListener(new GameItemClickListener(this));

        // The saved package order is copied into pendingPackages; onDestroy writes the order back
        // from boostList.
        List packageList = GameBoxManager.getInstance().loadSortedPackages();
        pendingPackages.addAll(packageList);
    }

    private void initCleanButton() {
        bottomBtnLayout = findViewById(R.id.bottomBtnLayout);
        cleanButton = (Button) findViewById(R.id.data_clean_click_button);
        cleanButton.setOnClickListener(this);
        cleanButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
        cleanButton.setTextColor(0xFFFFFFFF);
        // The button starts hidden and disabled until updateCleanButton shows it.
        cleanButton.setVisibility(View.GONE);
        cleanButton.setEnabled(false);
    }

    final void updateCleanButton(boolean status) {
        // Shown only when asked and when at least one game is counted. The list size is appended,
        // so 3 items give the label followed by (3), and an empty list leaves the bare label.
        if (status && boostCount > 0) {
            String btnText = getString(R.string.gm_boost_btn);
            if (boostList != null && boostList.size() > 0) {
                btnText += "(" + boostList.size() + ")";
            }
            bottomBtnLayout.setVisibility(View.VISIBLE);
            cleanButton.setText(btnText);
            cleanButton.setVisibility(View.VISIBLE);
            cleanButton.setEnabled(true);
        } else {
            bottomBtnLayout.setVisibility(View.GONE);
            cleanButton.setVisibility(View.GONE);
            cleanButton.setEnabled(false);
        }
    }

    private void playCleanAnimation() {
        // First stage of the boost animation. The title fades over 500 ms, the background moves
        // from the top to the middle gradient over 1000 ms, and the static rock slides down
        // translateDistance pixels over 500 ms.
        Animation alphaAnim = new AlphaAnimation(1, 0);
        final TransitionDrawable drawable = createEnterDrawable();

        alphaAnim.setDuration(500);
        alphaAnim.setFillAfter(true);
        // AnimEndListener hides the title once the fade ends.
        alphaAnim.setAnimationListener(new AnimEndListener(this));

        Animation transAnim = new TranslateAnimation(0, 0, 0, translateDistance);

        parentView.setBackgroundDrawable(drawable);
        boostTitleText.startAnimation(alphaAnim);

        drawable.startTransition(1000);
        // fillAfter keeps the rock at its end position. BoostAnimListener receives the drawable
        // for the next stage.
        transAnim.setFillAfter(true);
        transAnim.setDuration(500);
        transAnim.setAnimationListener(new BoostAnimListener(this, drawable));
        rockStatic.startAnimation(transAnim);
    }

    private void markSelectedSeen() {
        // Passes the whole boost list to markGamesSeen. Nothing happens until the grid adapter
        // exists.
        if (boostList != null && gridAdapter != null) {
            List seenList = boostList;
            GameBoxManager.getInstance().markGamesSeen(seenList);
        }
    }

    private void markCleared() {
        // Unchecks each game, writes it to the cache under its label and refreshes the grid. It
        // then clears the stored boost games, sets the stored count to 0 and flags a reset.
        // Nothing happens until the adapter exists.
        if (boostList != null && gridAdapter != null) {
            Iterator iter = boostList.iterator();
            while (iter.hasNext()) {
                TaskModel model = (TaskModel) iter.next();
                model.setChecked(false);
                GameDataCache.getInstance().update(model.getLabel(), model);
            }
            gridAdapter.setItems(boostList);
            AppSettings.getInstance(MoSecurityApplication.getInstance()).clearBoostGames();
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setBoostGameCount(0);
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setBoostReset(true);
        }
    }

    public void showItemDialog(TaskModel model) {
        if (dialogController != null) {
            dialogController.showItemDialog(model);
        }
    }

    final void showFixDialog() {
        // The fix dialog is shown only while the dialog controller exists, and the settings then
        // record that it was shown.
        if (dialogController != null) {
            // to show fix dialog
            GameBoxShortcutDialogUtils.showDialog(this, DialogType.FIX);
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setFixDialogShown(true);
        }
    }

    @Override
    protected void onModelEvent(final BaseEvent event) {
        // An uninstalled package is dropped from pendingPackages; every other event is ignored.
        if (event instanceof UninstallInfoEvent) {
            String packageName = ((UninstallInfoEvent)event).getPackageName();
            if (pendingPackages.contains(packageName)) {
                pendingPackages.remove(packageName);
            }
        }
    }

    public void launchGame(TaskModel model) {
        // A null model or an empty label does nothing. Otherwise the list is marked for reload, so
        // onRestart refreshes it 200 ms after the user comes back.
        if (model != null && !TextUtils.isEmpty(model.getLabel())) {
            needsRefresh = true;
            CommonUtils.launchApp(this, model.getLabel());
        }
    }

    public void onItemLongPress(TaskModel model) {
        if (model != null) {
            boolean showGuide = AppPreferences.getInstance(this).isDirectRemoveEnabled();
            // With direct removal enabled the game is removed at once; otherwise removal goes
            // through the remove dialog.
            if (showGuide) {
                removeGame(model);
            } else {
                if (dialogController != null) {
                    dialogController.showRemoveDialog(model);
                }
            }
        }
    }

    public void removeGame(TaskModel model) {
        if (model != null) {
            // Ignored when the list is empty or the adapter is missing. State 2 is written to the
            // cache under the label before the model leaves the list. boostCount then follows the
            // list size, so 4 games become 3.
            if (boostList != null && gridAdapter != null && boostList.size() > 0) {
                if (pendingPackages.contains(model.getLabel())) {
                    pendingPackages.remove(model.getLabel());
                }
                model.setState(2);
                GameDataCache.getInstance().update(model.getLabel(), model);
                GameBoxManager.decrementGameCount();

                boostList.remove(model);
                gridAdapter.notifyDataSetChanged();

                boostCount = boostList.size();
                updateFinishState(false);
                updateCleanButton(true);
            }
        }
    }

    public void showShortcutDialog(DialogType type) {
        GameBoxShortcutDialogUtils.showDialog(this, type);
    }

    public void onUnboostItem(TaskModel model) {
        // Drops the game from pending packages and marks it unchecked with state 2. What follows
        // depends on whether the cache update succeeds.
        if (pendingPackages.contains(model.getLabel())) {
            pendingPackages.remove(model.getLabel());
        }

        model.setChecked(false);
        model.setState(2);

        boolean status = GameDataCache.getInstance().update(model.getLabel(), model);
        // On success the grid loses the game and the stored count drops by one, for example from 3
        // to 2. At 0 games boost is turned off and the empty finished layout shows; otherwise
        // resultCount takes the boost percent and the header shows it.
        if (status) {
            boostList.remove(model);
            gridAdapter.setItems(boostList);

            boostCount = boostList.size();

            int unboostCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getBoostGameCount();
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setBoostGameCount(unboostCount - 1);

            if (boostCount <= 0) {
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoostEnabled(false);
                updateFinishState(true);
                tipsText.setText(getString(R.string.gm_unboost_tips, Integer.valueOf(GameBoostManager.getBoostPercent())));
            } else {
                resultCount = GameBoostManager.getBoostPercent();
                updateFinishText();
            }
        } else {
            // When the cache write fails, the model is checked again.
            model.setChecked(true);
        }
    }

    private void toggleMenu(View anchor) {
        // An open overflow tip is dismissed first. Action 1 is logged on every toggle, whether the
        // menu opens or closes.
        if (overflowPopup != null && overflowPopup.isShowing()) {
            overflowPopup.dismiss();
        }
        actionSet.add(1);
        showMenu(anchor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_clean_click_button:
                // A boost starts only when the adapter holds more than one item. With 1 item the
                // tap does nothing except set cleanClicked.
                boolean enabled = gridAdapter != null && gridAdapter.getCount() > 1;
                if (enabled) {
                    // Disabling the button first keeps further taps from restarting the animation.
                    cleanButton.setEnabled(false);
                    playCleanAnimation();
                    markSelectedSeen();
                    // Boost is switched on in settings right away, before the animation ends.
                    AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoostEnabled(true);
                    GameReport.reportBoost(1);
                }
                cleanClicked = 1;

                break;
            case R.id.gm_boost_instro_text:
                onIntroClick();
                break;
            case R.id.boxAddLayout:
                onClickMenu_BoostPrinciple(view);
                break;
            case R.id.tip_close:
                if (boxAddLayout != null) {
                    boxAddLayout.setVisibility(View.GONE);
                    tipsText.setText(getString(R.string.gm_unboost_tips, Integer.valueOf(GameBoostManager.getBoostPercent())));
                }
                break;
            case R.id.custom_title_txt:
                finish();
                break;

            default:
                break;
        }
    }

    private void onIntroClick() {
        // Asks to create the box by default. An existing shortcut switches to the exists dialog
        // and sets the box manager state to 5.
        DialogType type = DialogType.CREATE;
        boolean exist = GameBoxShortcutDialogUtils.isShortcutExist();
        if (exist) {
            type = DialogType.EXIST;
            GameBoxManager.getInstance().setState((byte) 5);
        }
        GameBoxShortcutDialogUtils.showDialog(this, type);
    }

    final void showSuccessTip() {
        // Returns early when tips are disabled or isMguardInstalled is true. In those cases
        // neither the tips text nor the dialog message is touched.
        boolean showTips = CommonUtils.isTipsDisabled();
        if (showTips) {
            return;
        }
        boolean isReplacing = GameBoxManager.isMguardInstalled();
        if (isReplacing) {
            return;
        }
        boolean isBoxAdded = GameBoxActivity.isShortcutInstalled(context, true);

        // The icon gets a shortcut bitmap built from the boost list only when no box shortcut
        // exists and the list has games. A null bitmap leaves the icon hidden.
        if (!isBoxAdded && boostList != null && boostList.size() > 0) {
            Bitmap bitmap = GameBoxActivity.createShortcut(boostList);
            if (bitmap != null) {
                GameReport.reportTipShow(2, 1);
                //重新记录展示时间
                AppSettings.getInstance(context).setBoxTipShowTime(System.currentTimeMillis());
                tipsIcon.setVisibility(View.VISIBLE);
                tipsIcon.setImageBitmap(bitmap);
            }
        }

        tipsText.setText(getString(R.string.gm_unboost_tips, Integer.valueOf(GameBoostManager.getBoostPercent())));

        // State 4 is set before message 7, carrying SUC_TIP, is posted 300 ms later.
        GameBoxManager.getInstance().setState((byte) 4);
        Message msg = Message.obtain(handler, 7, DialogType.SUC_TIP);
        handler.sendMessageDelayed(msg, 300L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the launch source, extraCount, the button flag and the final game count, then
        // each recorded action code one at a time.
        GameReport.reportPageExit(1, fromType, extraCount, cleanClicked, boostCount);
        if (actionSet != null && actionSet.size() > 0) {
            Iterator i = actionSet.iterator();
            while (i.hasNext()) {
                int action = ((Integer)i.next()).intValue();
                GameReport.reportMoreInterface(action);
            }
        }

        //数据保存落地
        if (boostList != null && boostList.size() > 0) {
            List storedList = boostList;
            // The order is saved before the list is cleared. An empty list saves nothing, which
            // leaves the earlier saved order in place.
            GameBoxManager.getInstance().saveSortedPackages(storedList);
            boostList.clear();
        }
    }
    
    private TransitionDrawable createEnterDrawable() {
        // First stage: top gradient to middle, used by playCleanAnimation.
        GradientDrawable top = createGradientDrawable(topGradientColors);
        GradientDrawable middle = createGradientDrawable(midGradientColors);
        return new TransitionDrawable(new Drawable[]{top, middle});
    }

    final TransitionDrawable createBoostedDrawable() {
        // Second stage: middle to bottom, ending on the gradient that updateBackground uses while
        // boost is on.
        GradientDrawable middle = createGradientDrawable(midGradientColors);
        GradientDrawable bottom = createGradientDrawable(bottomGradientColors);
        return new TransitionDrawable(new Drawable[]{middle, bottom});
    }

    GradientDrawable createGradientDrawable(int[] colors) {
        // Blends the given colors from top to bottom.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    @Override
    public void onClickTypeSelected(ClickType clickType) {
        // Title back finishes the activity. The title menu button toggles the same popup as the
        // menu key.
        switch (clickType) {
            case BACK:
                finish();
                break;
            case MENU:
                toggleMenu(menuButton);
                break;
            default:
                break;
        }
    }

    /** The boost title has faded out at the start of the boost animation and is hidden. */
    static class AnimEndListener extends AnimationEndAdapter {
        final GameManagerActivity activity;

        AnimEndListener(GameManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The fade used fillAfter, so the animation is cleared before the view is hidden. The
            // title shows again only when a state update makes it visible.
            activity.boostTitleText.clearAnimation();
            activity.boostTitleText.setVisibility(View.GONE);
        }
    }
}
