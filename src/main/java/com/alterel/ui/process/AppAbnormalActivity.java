/*
 * Shows details for one package flagged as abnormal and lets the user fix it or uninstall it. The
 * package name, caller code and memory size come from the launching Intent. If the package name is
 * empty, the activity finishes before any view is built. A fix runs in two stages: the first
 * button press kills the package's background process, removes it from MemoryExceptionManager and
 * sweeps a light bar over the icon. Once `fixed` is true, the same button writes the result and
 * closes the screen. onRestart and the animation listeners drive the result animation through
 * playResultAnimation and onFixFinished, and the outcome goes back to the caller as the boolean
 * extra "fix_state".
 */
package com.alterel.ui.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.view.util.ViewAlphaUtil;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.ProcessKiller;
import com.alterel.lite.R;
import com.alterel.model.MemoryExceptionManager;
import com.alterel.processcleaner.EventBasedTitleActivity;
import com.alterel.ui.widget.GiveMeShareBarForAbnormal;
import com.alterel.util.DensityUtil;
import com.alterel.util.PackageUtils;
import com.alterel.util.ShareHelper;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AnimationController;

public class AppAbnormalActivity extends EventBasedTitleActivity implements View.OnClickListener {

    /**
     * Caller code read from the "extras_from_where" extra, 0 when the extra is missing. A value of
     * 2 sends an AbnormalTaskShowStat report in onCreate, and onDestroy passes this value to
     * AbnormalDetailStat.
     */
    int fromWhere;

    // UI控件
    private View bottomBar;
    private TextView titleBarText;
    private TextView titleTextView;
    ImageView iconView;
    ListView listView;
    ImageView lightView;
    private TextView abnormalTextView;
    private TextView abnormalFixedResultView;
    private TextView resultTextView;

    // 全局控制变量
    Context context;
    RelativeLayout abnormalLayout;
    SortItemAdapter adapter;
    private TextView footerView = null;
    /**
     * Chooses the onClick branch and is the value returned in "fix_state". In this class it is set
     * true only in the branch of animateIconUp that does not move the icon.
     */
    boolean fixed = false;

    /**
     * Passed negated to the detail statistics in onDestroy.
     */
    private boolean firstRun = true;

    /**
     * Built at field initialisation, so it holds this activity from construction onward.
     */
    AbnormalHandler abnormalHandler = new AbnormalHandler(this,AppAbnormalActivity.this);

    private AnimationController progressAnimator = null;

    private Button uninstallButton;
    Button fixButton; // 底部栏按钮
    String pkgName;// 异常软件包名
    long memSize;

    /**
     * startLightAnimation animates only when both lightStartY and lightEndY are nonzero, and it
     * moves the bar by lightEndY - lightStartY.
     */
    int lightStartY;
    int lightEndY;
    /**
     * Compared in pixels against 320dp in onFixFinished and 290dp in animateIconUp to decide
     * whether the icon must move up.
     */
    int iconTop; // 上引导线到ICON顶端的距离
    int pendingState;

    /**
     * Set in loadAppInfo to a random whole number from 20 to 24: Math.random() * 5 + 20 lies in
     * [20, 25), and the cast truncates it.
     */
    int progressTarget;
    boolean debug = false;

    /**
     * These state codes are plain static ints. STATE_FIXED is what gets passed to the adapter's
     * setSortMode.
     */
    static int STATE_IDLE = 1;
    static int STATE_FIXED = 2;
    static int STATE_PENDING = 3;

    int currentState = STATE_IDLE;

    GiveMeShareBarForAbnormal shareBar;
    /** Height of the bottom button bar, 0 until measured. */
    int headerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_abnormal);		
        this.context = this;

        Intent intent = getIntent();

        if (null != intent) {
            fromWhere = intent.getIntExtra("extras_from_where", 0);
            pkgName = intent.getStringExtra("extras_pkg_name");
            memSize = intent.getLongExtra("extras_mem_size", 0L);
        }

        // Stopping here means every later method can rely on pkgName being non-empty.
        if (TextUtils.isEmpty(pkgName)) {
            finish();
            return;
        }

        if(fromWhere == 2){
        			AbnormalTaskShowStat.create(1, pkgName, 0).report();
        }
        ProcessManagerActivity.notifyMemoryException(this, pkgName);
        initTitleBar();
        initViews();
        initAnimator();
        loadAppInfo();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // When the activity comes back to the foreground and the package is no longer installed,
        // the removal counts as a fix: the result animation plays and the package is dropped from
        // MemoryExceptionManager.
        if (!TextUtils.isEmpty(pkgName) && !PackageUtils.isInstalled(pkgName)) {
            playResultAnimation();
            MemoryExceptionManager.getInstance().removeProcess(pkgName);
        }

    }

    /**
     * 标题栏设置
     */
    private void initTitleBar() {
        findViewById(R.id.btn_rotate_main).setVisibility(View.GONE);
        titleBarText = ((TextView) findViewById(R.id.custom_title_txt));
        titleBarText.setText(R.string.abnormal_title);

        titleBarText.setOnClickListener(new AppAbnormalCloseListener(this));
    }

    /**
     * UI主界面
     */
    private void initViews() {
        // A later lookup of data_bottom_bar_linear overwrites this reference. That later view is
        // the one made visible.
        bottomBar = this.findViewById(R.id.containerLayout);

        lightView = (ImageView) findViewById(R.id.lightView);
        // The light bar is turned upside down and kept invisible until startLightAnimation shows
        // it.
        ViewAlphaUtil.setRotation(lightView, 180f);
        lightView.getViewTreeObserver().addOnGlobalLayoutListener(new AbnormalActivityLayoutListener(this));

        // 不可见
        lightView.setVisibility(View.INVISIBLE);

        iconView = (ImageView) findViewById(R.id.iconView);
        titleTextView = (TextView) findViewById(R.id.titleView);
        abnormalTextView = (TextView) findViewById(R.id.abnormalView);
        resultTextView = (TextView) findViewById(R.id.abnormalResultView);
        shareBar = (GiveMeShareBarForAbnormal) findViewById(R.id.shareLayout);

        abnormalLayout = (RelativeLayout) findViewById(R.id.abnormalLayout);
        abnormalFixedResultView = (TextView) findViewById(R.id.abnormalFixedResultView);

        adapter = new SortItemAdapter(this);
        listView = (ListView) findViewById(R.id.abnormalListView);
        // A 1-pixel footer is added before setAdapter, because older ListView versions reject
        // footers added after an adapter is set.
        footerView = new TextView(MoSecurityApplication.getInstance());
        footerView.setHeight(1);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        abnormalLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AbnormalLayoutListener(this));

        uninstallButton = (Button) this.findViewById(R.id.data_uninstall);

        fixButton = (Button) this.findViewById(R.id.data_clean_click_button);
        fixButton.setText(R.string.abnormal_fix);
        fixButton.setOnClickListener(this);
        bottomBar = this.findViewById(R.id.data_bottom_bar_linear);

        fixButton.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));

        bottomBar.setVisibility(View.VISIBLE);
        uninstallButton.setText(R.string.uninstall);
        uninstallButton.setOnClickListener(new AbnormalClickListener(this));
        uninstallButton.setVisibility(View.VISIBLE);

    }

    /**
     * 初始化清理动画控制器
     */
    private void initAnimator() {
        progressAnimator = new AnimationController();
        progressAnimator.setListener(new AbnormalProgressCallback(this));
        progressAnimator.setColors(new int[] { 239, 105, 0 },3);
    }

    /**
     * 异常结果解决完毕后调用
     */
    final void onFixFinished() {
        if (adapter != null) {
            adapter.setSortMode(STATE_FIXED);
        }
        if (progressAnimator != null) {
            progressAnimator.setState(1);
        }

        if (iconView != null) {
            abnormalTextView.setText(R.string.abnormal_fixed);
            lightView.setVisibility(View.GONE);

            if(iconTop < DensityUtil.dipToPx(320f)){
                int offset = DensityUtil.dipToPx(320f) - iconTop;
                RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) iconView.getLayoutParams();
                if(debug) Log.e("test", "-------------------原来上端距离：" + params.topMargin);
                params.topMargin -= offset;
                iconView.setLayoutParams(params);
                if(debug) Log.e("test", offset + "-------------------上移距离：" + params.topMargin);
            }


            // 数值型结果 隐藏
            resultTextView.setVisibility(View.INVISIBLE);
            // 修复型结果 隐藏
            abnormalFixedResultView.setVisibility(View.INVISIBLE);
            
		if(ShareHelper.getShareCount() > 0) {
			shareBar.setVisibility(View.VISIBLE);
			shareBar.reportShareDisplay();
            }

            fixButton.setText(R.string.ProcessMgrdone);
            fixButton.setEnabled(true);
            adapter.setSortMode(STATE_FIXED);

        }
    }

    /**
     * 加载应用图标和名称
     */
    private void loadAppInfo() {
        if (!TextUtils.isEmpty(pkgName)) {

            BitmapLoader.getInstance().display(iconView, pkgName, TaskType.INSTALLED_APK);

            String label = LabelNameCache.getInstance().getLabelCached(pkgName, null);
            if (!TextUtils.isEmpty(pkgName)) {
                titleTextView.setText(label);
            }
            shareBar.setTitleName(label);
            // Gives a target between 20 and 24; see the field comment.
            progressTarget = (int) (Math.random() * 5 + 20);
        }

    }

    /**
     * 刷新进度提示信息
     *
     * @param fixed
     */
    final void updateProgressStyle(boolean fixed) {

            // Needs initAnimator to have run first, because progressAnimator is null until then.
            if (fixed) {
                // 修复后的状态
                progressAnimator.setStyle(4);
            } else {
                progressAnimator.setStyle(1);
            }
    }

    /**
     * 修复动画
     */
    private void startLightAnimation() {

        lightView.setVisibility(View.VISIBLE); // 显示灯光Bar;

        // If either position is still 0, the bar becomes visible but does not move, and
        // AnimFixingListener is never attached.
        if (lightStartY != 0 && lightEndY != 0) {
            // The bar slides down by the difference. For example, a start of 100 and an end of 700
            // gives a 600px slide.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, lightEndY - lightStartY);

            translateAnimation.setDuration(1000); // 动画时间1s，扫描光带时序上的控制
            translateAnimation.setFillAfter(true);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setAnimationListener(new AnimFixingListener(this));

            lightView.startAnimation(translateAnimation);
        }
    }

    /**
     * 异常清理完成后的收尾动画
     */
    final void playResultAnimation() {
        // The icon animation starts first; showFixedState then sets the final texts right away,
        // without waiting for the animation to end.
        animateIconUp();
        showFixedState();
    }

    /**
     * ICON上移和透明隐藏动画
     */
    private void animateIconUp() {
        if(iconView == null) return;

        boolean supportShare = ShareHelper.getShareCount() > 0 ? true:false;

        // 效果位置不需要上移
        if(iconTop > DensityUtil.dipToPx(290f) || !supportShare) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setFillAfter(true);
            animation.setDuration(300);
            abnormalTextView.startAnimation(animation);
            if(supportShare) {
                animation = new AlphaAnimation(0, 1);
                animation.setFillAfter(true);
                animation.setDuration(300);
                shareBar.startAnimation(animation);
                shareBar.setVisibility(View.VISIBLE);
                shareBar.reportShareDisplay();
            }else {
                shareBar.setVisibility(View.GONE);
            }
            resultTextView.setVisibility(View.INVISIBLE);
            abnormalFixedResultView.setVisibility(View.INVISIBLE);
            fixButton.setText(R.string.ProcessMgrdone);
            fixButton.setEnabled(true);

            uninstallButton.setVisibility(View.GONE);
            adapter.setSortMode(STATE_FIXED);
            fixed = true;
            if(debug) Log.d("test", "----------不需要挪动ICON------------------");
            return;
        }

        // Here iconTop is at most 290dp. For example, at density 2, 290dp is 580px; with iconTop
        // 500 the views rise 80px.
        int offset = DensityUtil.dipToPx(290f) - iconTop;

        if(debug) Log.e("test", "----------需要挪动ICON------------------" + offset);

        // An offset of 0 happens only when iconTop equals 290dp exactly. The method then returns
        // without animating and without setting fixed.
        if (offset <= 0) {
            return;
        }

        // The title, the status text and the icon each get their own 300ms translation by -offset.
        // Only the icon's translation carries AnimDoneListener, so follow-up work is tied to that
        // one animation.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0 - offset);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(300);
        titleTextView.startAnimation(translateAnimation);

        translateAnimation = new TranslateAnimation(0, 0, 0, 0 - offset); // 文字上移
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(300);

        abnormalTextView.startAnimation(translateAnimation);

        translateAnimation = new TranslateAnimation(0, 0, 0, 0 - offset);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new AnimDoneListener(this));

        iconView.startAnimation(translateAnimation);
    }

    /**
     * 设置修复状态的提示信息
     */
    private void showFixedState() {

        // Hides the light bar, shows the fixed text and hides both estimate views. This runs only
        // if lightView is non-null, so it does nothing before initViews.
        if (lightView != null) { // 清理完毕了
            // 修改头部文字信息
            lightView.setVisibility(View.GONE); // 不可见
            abnormalTextView.setText(R.string.abnormal_fixed);
            // 关闭予估节省结果
            resultTextView.setVisibility(View.INVISIBLE);
            abnormalFixedResultView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_clean_click_button: { // “清理/完成”按钮
                // The first press starts the fix, and any press after fixed becomes true returns
                // the result and closes.
                if (!fixed) {
                    // 如果没有修复
                    ProcessKiller.killBackgroundProcess(pkgName);
                    MemoryExceptionManager.getInstance().removeProcess(pkgName);
                    startLightAnimation(); // 启动清理动画
                } else {// 如果已经修复完毕
                    setFixResult(fixed);
                    finish();
                }

                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setFixResult(fixed);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 统计相关
        AbnormalDetailStat stat = new AbnormalDetailStat(this);
        // The detail report takes negated flags: !firstRun and !fixed.
        stat.reportDetail(stat, fromWhere, !firstRun, 0, !fixed, pkgName);
        context = null;
    }


    /**
     * 返回清理结果
     *
     * @param fixResult
     */
    final void setFixResult(boolean fixResult) {
        Intent intent = new Intent();

        intent.putExtra("fix_state", fixResult);
        // -1 is Activity.RESULT_OK. The fix outcome is carried only by the "fix_state" extra.
        this.setResult(-1, intent);
    }

}
