/*
 * Shows a one-tap memory cleaning overlay, placed over the launcher icon that opened it when the
 * intent carries the icon's bounds. While a ProcessCleaner runs, the overlay animates the
 * used-memory percentage, then widens a text panel to show how much memory was freed. The steps
 * are chained through integer messages on OneTapHandler and through animation listeners that call
 * back into the package-visible methods. Messages are sent as follows: 1 after layout, 6 per
 * counter step, 5 per widening step, 3 two seconds after the result, 4 on a tap once finished, and
 * 2 on stop. The counter, the layout side and the clean result live in fields shared by all of
 * these callbacks.
 */
package com.alterel.processcleaner;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.common.ShortcutHelper;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.ProcessCleanModel;
import com.alterel.func.process.ProcessCleaner;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.process.scan.ScanConfig;
import com.alterel.util.DensityUtil;
import com.alterel.util.PackageUtils;
import com.alterel.watcher.WatcherController;

import java.lang.reflect.Method;
import java.util.Timer;

public class OneTapCleanerActivity extends GATrackedBaseActivity implements View.OnClickListener {
    
    /**
     * Set once the result text is shown; until then onClick ignores taps on the text panel.
     */
    private boolean cleanFinished;
    private RelativeLayout container;
    private RelativeLayout circleContainer;
    ImageView logo;
    OneTapHandler handler;
    RelativeLayout textContainer;
    /**
     * Measured width of the container, stored only when source bounds were available; otherwise it
     * stays 0.
     */
    int containerWidth;
    /**
     * Counter state for updateProgress. The first call seeds progress from totalMemory and fixes
     * progressDelay, and progressStarted prevents reseeding.
     */
    private int progress;
    private long progressDelay;
    private boolean progressDescending;
    private boolean progressStarted;
    /**
     * Null from construction. updateResultText treats null the same as a failed clean and shows
     * the no-clean text.
     */
    ProcessCleanModel cleanModel;
    ImageView rotateBg;
    TextView usedMemText;
    ImageView rotateLines;
    ImageView rotateRound;
    ImageView rotateLight;
    /**
     * True when the icon sits in the left half of the window; it selects left or right alignment
     * rules and which arrow drawable is used.
     */
    boolean onLeftSide;
    /**
     * Value the counter climbs back to after reaching 0; startCleanTask sets it to totalMemory.
     */
    int releaseTarget;
    /**
     * Used-memory percentage read once in createView and shown as the counter's start value.
     */
    int totalMemory;
    private TextView cleanMoreText;
    private TextView cleanText;
    /**
     * Final pixel width the text panel grows to in expandTextContainer, computed from screen
     * density in unregisterCloseReceiver.
     */
    private int targetWidth;
    
    public OneTapCleanerActivity() {
        handler = new OneTapHandler(this);
        cleanModel = null;
        containerWidth = 0;
        onLeftSide = false;
        totalMemory = 0;
        releaseTarget = 0;
        progressStarted = false;
        progressDescending = false;
        progressDelay = 0L;
        progress = 0;
        cleanFinished = false;
        targetWidth = 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The transparent theme is applied before setContentView. createView must run before
        // unregisterCloseReceiver, because that method measures and repositions the views
        // createView looks up.
        super.setupTheme(bundle, R.style.Transparent);
        setContentView(R.layout.activity_onetap_clean);
        CommonUtils.refreshActivityState(this);
        CommonUtils.setActivityFlag(this, 5);
        createView();
        unregisterCloseReceiver();
        reportLaunchInfo();
    }

    @Override
    public void checkScreenOrientation(Bundle bundle) {
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, so the system chooses the orientation instead of
        // the base class's check.
        setRequestedOrientation(-1);
    }

    private void createView() {
        // Read before any view is shown, so the counter starts from the memory use at launch.
        totalMemory = ProcessMemoryUtils.getUsedMemoryPercent();
        container = (RelativeLayout)findViewById(R.id.onetap_container);
        textContainer = (RelativeLayout)findViewById(R.id.onetap_textcontent);
        circleContainer = (RelativeLayout)findViewById(R.id.onetap_circle_container);
        rotateBg = (ImageView)findViewById(R.id.onetap_rotate_bg);
        rotateLines = (ImageView)findViewById(R.id.onetap_rotate_lines);
        rotateRound = (ImageView)findViewById(R.id.onetap_rotate_round);
        rotateLight = (ImageView)findViewById(R.id.onetap_rotate_light);
        logo = (ImageView)findViewById(R.id.onetap_logo);
        usedMemText = (TextView)findViewById(R.id.onetap_usedmem_tv);
        cleanText = (TextView)findViewById(R.id.onetap_clean_text);
        cleanMoreText = (TextView)findViewById(R.id.onetap_clean_more);
        // The background, lines and light layers start invisible; the round layer and the logo are
        // left as the layout defines them.
        rotateBg.setVisibility(View.INVISIBLE);
        rotateLines.setVisibility(View.INVISIBLE);
        rotateLight.setVisibility(View.INVISIBLE);
        textContainer.setOnClickListener(this);
    }

    private void unregisterCloseReceiver() {
        Rect windowFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
        Rect sourceBounds = getSourceBounds();
        int statusBarHeight = getStatusBarHeight();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Vertical nudge scaled by density from 2 px at 320 dpi, using integer division; at 480
        // dpi it is 2*480/320 = 3 px.
        int offset = 2 * (displayMetrics.densityDpi) / 320;
        String vendor = BaseStatsReporter.getManufacturer();
        String model = BaseStatsReporter.getModel();
        // some devices need a larger vertical correction to line up with the launcher icon
        if (!TextUtils.isEmpty(vendor) && !TextUtils.isEmpty(model)) {
            if (vendor.equals("google")) {
                if (model.equals("Nexus 5")) {
                    offset = (10 * (displayMetrics.densityDpi)) / 320;
                } else if (model.equals("Nexus 4")) {
                    offset = (15 * (displayMetrics.densityDpi)) / 320;
                }
            } else if (vendor.equals("lge") && model.equals("LG-D855")) {
                offset = (15 * (displayMetrics.densityDpi)) / 320;
            }
        }
        // Scales 2.5 x 128 px from 240 dpi; at 480 dpi, 2.5*128*480/240 = 640 px.
        targetWidth = (int)(2.5D * (128 * (displayMetrics.densityDpi)) / 240D);
        if (sourceBounds != null) {
            // Intent source bounds are in screen coordinates, and subtracting the status bar
            // height moves them into the content area where the margins are applied.
            sourceBounds.top -= statusBarHeight;
            sourceBounds.bottom -= statusBarHeight;
            int sourceWidth = sourceBounds.right - sourceBounds.left;
            RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams)container.getLayoutParams();
            // UNSPECIFIED specs make the container report its natural size, because no layout pass
            // has happened yet during onCreate.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            container.measure(widthSpec, heightSpec);
            int height = container.getMeasuredHeight();
            int width = container.getMeasuredWidth();
            RelativeLayout.LayoutParams textParam = (RelativeLayout.LayoutParams)textContainer.getLayoutParams();
            textParam.width = width;
            textParam.height = width;
            containerWidth = width;
            RelativeLayout.LayoutParams circleParam = (RelativeLayout.LayoutParams)circleContainer.getLayoutParams();
            // Centres the container vertically on the icon using the icon's width, e.g. top 300,
            // height 200, icon width 100 and offset 3 give 300 - 50 - 3 = 247.
            containerParam.topMargin = (sourceBounds.top - (height - sourceWidth) / 2) - offset;
            // The text panel is square at the container's width, so it is pushed down by half the
            // height-width difference to stay centred.
            textParam.topMargin = textParam.topMargin + ((height - width) / 2);
            // The icon counts as right-side when its left edge reaches mid-window minus half its
            // width, e.g. a 1080 px window and a 100 px icon need left >= 490.
            if (sourceBounds.left >= windowFrame.width() / 2 - sourceBounds.width() / 2) {
                // 11 is ALIGN_PARENT_RIGHT and -1 is RelativeLayout.TRUE; the left branch uses 9,
                // ALIGN_PARENT_LEFT, in the same way.
                containerParam.addRule(11, -1);
                // Right margin chosen so the container's centre lines up horizontally with the
                // icon's centre.
                containerParam.rightMargin = windowFrame.right - sourceBounds.right - (width - sourceWidth) / 2;
                textParam.addRule(11, -1);
                circleParam.addRule(11);
                onLeftSide = false;
            } else {
                // Mirror of the right-side case: the left margin centres the container over the
                // icon.
                containerParam.leftMargin = sourceBounds.left - (width - sourceWidth) / 2;
                textParam.addRule(9, -1);
                circleParam.addRule(9);
                onLeftSide = true;
            }
            container.setLayoutParams(containerParam);
            textContainer.setLayoutParams(textParam);
            circleContainer.setLayoutParams(circleParam);
        } else {
            // Without bounds the container wraps its content and is centred, since -2 is
            // WRAP_CONTENT and 13 is CENTER_IN_PARENT.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(13, -1);
            container.setLayoutParams(params);
        }
        // Message 1 is queued 20 ms later in both branches, after the layout params are in place.
        handler.sendEmptyMessageDelayed(1, 20L);
    }

    // Intent.getSourceBounds is looked up by reflection
    private Rect getSourceBounds() {
        // Returns null below ECLAIR_MR1, when there is no intent, or when the lookup or the call
        // throws; in every one of these cases the caller centres the container.
        Rect result = null;
        Method method;
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            intent = getIntent();
            if (intent != null) {
                method = null;
                try {
                    method = intent.getClass().getMethod("getSourceBounds");
                } catch (Exception e) {
                }
                if (method != null) {
                    try {
                        result = (Rect)method.invoke(intent);
                    } catch (Exception e1) {

                    }
                }
            }
        }
        return result;
    }

    private int getStatusBarHeight() {
        return DensityUtil.getStatusBarHeight();
    }

    final Animation createRotateAnimation(boolean reverse) {
        // The forward spin goes 0 to 1440 degrees, four turns in 2 s, and the reverse spin goes
        // 360 to 0, one turn back. fillAfter keeps the final angle, and the attached listener
        // starts the intro animation when the spin ends.
        long to = 1440L;
        long from = 0L;
        if (reverse) {
            from = 360L;
            to = 0L;
        }
        Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setAnimationListener(new OneTapAnimationListener(this));
        animation.setFillAfter(true);
        animation.setDuration(2000L);
        return animation;
    }

    final void startIntroAnimation() {
        // One shared set, a 100 ms fade to transparent plus a 300 ms shrink from 1.0 to 0.9, keeps
        // the three layers in step. The circle gets its own scale animation, whose listener is
        // created with zoomIn false.
        AnimationSet animationset = new AnimationSet(true);
        animationset.addAnimation(createAlphaAnimation(false, null));
        animationset.addAnimation(createScaleAnimation(false));
        rotateBg.startAnimation(animationset);
        rotateLines.startAnimation(animationset);
        rotateLight.startAnimation(animationset);
        circleContainer.startAnimation(createScaleAnimation(false));
    }

    private Animation createScaleAnimation(boolean zoomIn) {
        // With zoomIn false the view scales from 1.0 to 0.9; with zoomIn true it scales from 0.6
        // to 1.0, since startScale keeps its initial 0.6 only then. The pivot is the view centre.
        float endScale = 0.6F;
        float startScale = endScale;
        if (!zoomIn) {
            endScale = 0.9F;
            startScale = 1.0F;
        } else {
            endScale = 1.0F;
        }
        ScaleAnimation scalanimation = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scalanimation.setDuration(300L);
        scalanimation.setAnimationListener(new OneTapScaleAnimationListener(this, zoomIn));
        return scalanimation;
    }

    private Animation createAlphaAnimation(boolean fadeIn, Animation.AnimationListener listener) {
        AlphaAnimation animation;
        // Fade-in lasts 600 ms and fade-out 100 ms.
        if (fadeIn) {
            animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(600L);
        } else {
            animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(100L);
        }
        // fillAfter keeps the end alpha, so a faded-out view stays transparent after the animation
        // stops.
        animation.setFillAfter(true);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    final void startExitAnimation() {
        // Starts the clean before any animation. The circle then zooms in from 0.6, and the
        // rotating layers and text panel fade in together using one shared AlphaAnimation.
        startCleanTask();
        circleContainer.startAnimation(createScaleAnimation(true));
        Animation animation = createAlphaAnimation(true, null);
        rotateBg.startAnimation(animation);
        rotateLines.startAnimation(animation);
        rotateLight.startAnimation(animation);
        textContainer.startAnimation(animation);
    }

    final void expandTextContainer() {
        // Each call widens the panel by up to 15 px and re-queues message 5 after 20 ms. For
        // example, going from 300 to 640 px takes 22 steps of 15 and one of 10. The next call sees
        // the full width, fills the result text, sets cleanFinished and queues message 3 after 2
        // s.
        RelativeLayout.LayoutParams textParam = (RelativeLayout.LayoutParams)textContainer.getLayoutParams();
        if (textParam.width >= targetWidth) {
            updateResultText();
            cleanFinished = true;
            handler.sendEmptyMessageDelayed(3, 2000L);
        } else {
            textParam.width = textParam.width + 15;
            if (textParam.width > targetWidth)
                textParam.width = targetWidth;
            textContainer.setLayoutParams(textParam);
            handler.sendEmptyMessageDelayed(5, 20L);
        }
    }

    final void updateProgress() {
        if (!progressStarted) {
            progressStarted = true;
            // The delay spreads the whole count over about 2.5 s, e.g. totalMemory 60 and
            // releaseTarget 60 give 2500/120 = 20 ms per step. The sum must be above zero when
            // this first call runs.
            progressDelay = 2500 / (totalMemory + releaseTarget);
            progress = totalMemory;
        }
        // The counter goes down one per call until it reaches 0, then progressDescending flips and
        // it counts up, clamped at releaseTarget. With 60 and 60 that is 60 steps down and 60 back
        // up.
        if (progress <= 0) {
            progressDescending = true;
        }
        if (!progressDescending) {
            progress = progress - 1;
        } else {
            progress = progress + 1;
            if (progress > releaseTarget) {
                progress = releaseTarget;
            }
        }
        // A leading zero keeps two digits, e.g. 5 shows as "05%".
        if (progress < 10) {
            usedMemText.setText((new StringBuilder("0")).append(progress).append("%").toString());
        } else {
            usedMemText.setText((new StringBuilder()).append(progress).append("%").toString());
        }
        // The step is always rescheduled on the way down; on the way up it stops once progress
        // reaches releaseTarget.
        if (!progressDescending || progress < releaseTarget) {
            handler.sendEmptyMessageDelayed(6, progressDelay);
        }
    }

    private void updateResultText() {
        // The empty-text check makes this run once, because both texts are filled on the first
        // pass.
        if (TextUtils.isEmpty(cleanText.getText())) {
            if (!onLeftSide) {
                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)cleanText.getLayoutParams();
                RelativeLayout.LayoutParams moreTextParams = (RelativeLayout.LayoutParams)cleanMoreText.getLayoutParams();
                textParams.addRule(11, -1);
                moreTextParams.addRule(11, -1);
                cleanText.setLayoutParams(textParams);
                cleanMoreText.setLayoutParams(moreTextParams);
            } else {
                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)cleanText.getLayoutParams();
                RelativeLayout.LayoutParams moreTextParams = (RelativeLayout.LayoutParams)cleanMoreText.getLayoutParams();
                textParams.addRule(9, -1);
                moreTextParams.addRule(9, -1);
                cleanText.setLayoutParams(textParams);
                cleanMoreText.setLayoutParams(moreTextParams);
            }
            // Freed memory is shown only for a successful clean that killed at least one process;
            // every other case, including a null model, gets the no-clean text.
            if (cleanModel != null && cleanModel.getResultCode() == ProcessCleanModel.CLEAN_RESULT.SUCCESS) {
                if (cleanModel.getKillProcessesCount() != 0) {
                    // Rounds the released amount to whole megabytes, e.g. 123.6 becomes "124MB"
                    // inside the formatted string.
                    int releaseValue = Math.round(cleanModel.getReleaseMemory());
                    cleanText.setText(Html.fromHtml(String.format(getString(R.string.onetap_clean_result_text), new Object[] { (new StringBuilder()).append(releaseValue).append("MB").toString()})));
                } else {
                    cleanText.setText(getString(R.string.onetap_no_clean_text));
                }
            } else {
                cleanText.setText(getString(R.string.onetap_no_clean_text));
            }
            cleanMoreText.setText(R.string.onetap_clean_more_text);
            // Left-side panels get a right arrow after the text, and right-side panels a left
            // arrow before it.
            if (onLeftSide) {
                cleanMoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.cm_onetap_arrows_right), null);
            } else {
                cleanMoreText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.cm_onetap_arrows_left), null, null, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled;
        // BACK finishes immediately instead of the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The activity state is refreshed after finishing, as it was in onCreate.
            finish();
            CommonUtils.refreshActivityState(this);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, keyEvent);
        }
        return handled;
    }

    private void scheduleFinish() {
        // ReceiverTimerTask runs 2 s later on a new Timer thread, after onDestroy has returned.
        new Timer().schedule(new ReceiverTimerTask(this), 2000L);
    }

    private boolean startCleanTask() {
        boolean started = false;
        // Because releaseTarget is set to totalMemory here, the upward leg of the counter ends at
        // the starting percentage unless releaseTarget is changed later.
        releaseTarget = totalMemory;
        ProcessCleaner cleaner = new ProcessCleaner(ScanConfig.MODE_ADVANCED);
        cleaner.setResultListener(new OneTapCleanCallback(this));
        // Returns true only when startClean reports 0; startExitAnimation ignores the returned
        // value.
        if (cleaner.startClean() == 0) {
            started = true;
        }
        return started;
    }

    final void fadeOutContainer() {
        if (container != null) {
            // The whole container fades out over 150 ms instead of the default 100 ms, with
            // FadeOutAnimationListener attached for its callbacks.
            Animation animation = createAlphaAnimation(false, new FadeOutAnimationListener(this));
            animation.setDuration(150L);
            container.startAnimation(animation);
        }
    }

    @Override
    protected void onStop() {
        // Message 2 is queued before the base class stops.
        if (handler != null)
            handler.sendEmptyMessage(2);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pauses the watcher and schedules the delayed task before the base class destroys the
        // activity.
        WatcherController.getInstance().requestWatcherPause();
        scheduleFinish();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.onetap_textcontent:
                // Taps before the clean finishes are ignored; after that, each tap queues message
                // 4.
                if (cleanFinished)
                    handler.sendEmptyMessage(4);
                break;
        }
    }

    private void reportLaunchInfo() {
        setReportEnabled(true);
        Bundle bundle = new Bundle();
        // Builds a launch report holding the launcher's package, label, version code and system
        // flag plus the born type, and passes it to initDisplayMetrics.
        String launcherPkg = ShortcutHelper.getInstance().getLauncherPackage(false);
        bundle.putString("launcherpkg", launcherPkg);
        bundle.putString("launchername", LabelNameCache.getInstance().getAppLabel(launcherPkg, null));
        bundle.putInt("launcherver", getLauncherVersion(launcherPkg));
        // The flag is 1 for a system app and 2 otherwise.
        bundle.putByte("issystem", (byte)(!PackageUtils.isSystemApp(launcherPkg) ? 2 : 1));
        bundle.putByte("borntype", (byte)AppSettings.getInstance(getApplicationContext()).getBornType());
        initDisplayMetrics(bundle);
    }

    private int getLauncherVersion(String packageName) {
        // A missing package is logged and reported as version -1.
        PackageInfo info = null;
        int i;
        try {
            info = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
          i = info.versionCode;
        } else {
          i = -1;
        }
        return i;
    }
}
