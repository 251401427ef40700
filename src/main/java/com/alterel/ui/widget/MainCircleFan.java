/*
 * Draws and animates a circular widget whose look is driven by animState: INIT, CALCULATING,
 * WAITING_FOR_CLICK and CLEANING. The constructor turns fixed dp and sp sizes into pixels and
 * builds paints, the button bitmap, a gesture detector and several nineoldandroids animators.
 * setSize then derives the three rectangles that onDraw needs, and onDraw draws nothing until
 * innerRect exists and the state has left INIT. Progress and goal values are animated by new
 * animators started from setCurrentProgress and setGoal. Touches pass through the detector to
 * handleTouch, which tests hit squares around centres shifted by slideOffset.
 */
package com.alterel.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.app.cache.UiUtils;

/**
 * 首页主view，有很多个状态
 */
@SuppressLint("DrawAllocation")
public class MainCircleFan extends View {



    /**
     * Receives every touch event from onTouchEvent; built in initLayout with a
     * FanClickGestureListener that is given this view.
     */
    private GestureDetector gestureDetector;
    /**
     * Read in stopCalculating together with reduceEffects; both must allow effects before the spin
     * and pulse sets are started.
     */
    private boolean animationAllowed = true;
    /**
     * 外层圈半径
     */
    int ringRadius = 100;
    /**
     * 内层圈半径
     */
    private int innerRadius = 70;
    /**
     * 动画圈半径
     */
    int dotRadius = 10;
    /**
     * 第四层圈外边缘半径
     */
    private int glowOffset = 65;
    /**
     * 进度圈描边宽度
     */
    private int progressStrokeWidth = 0;
    /**
     * 文字的间距
     */
    private int textOffset = 4;
    /**
     * 整体左右偏移
     */
    float slideOffset = 0f;
    /**
     * 外圈描边宽度
     */
    int outerStrokeWidth = 0;
    /**
     * 第二圈描边宽度
     */
    int ringStrokeWidth = 0;
    /**
     * 第四圈中数字下面的单位字体大小
     */
    private int unitTextSize = 0;

    private int smallTextSize = 0;

    /**
     * 整个外接矩形
     */
    float viewWidth, viewHeight;
    /**
     * 是否显示教学动画
     */
    boolean showTeaching = false;
    /**
     * 是否显示空间不足
     */
    boolean showSpaceInsufficient = false;
    /**
     * 内层圈用的矩形
     */
    private RectF innerRect;
    /**
     * 外层圈用的矩形
     */
    RectF ringRect;
    /**
     * 红圈用的矩形
     */
    RectF outerRingRect;
    /**
     * 默认画笔
     */
    private Paint basePaint;
    /**
     * 白色画笔
     */
    Paint whitePaint;
    /**
     * 背景颜色的画笔
     */
    private Paint fillPaint;
    /**
     * 第四层发光圈的画笔
     */
    Paint glowPaint;
    /**
     * 进度圈画笔
     */
    Paint progressPaint;
    /**
     * 第三层（外层）圈的画笔
     */
    Paint ringPaint;
    /**
     * 第二层（扩展圈）圈的画笔
     */
    Paint outerRingPaint;
    /**
     * 第一层圈的画笔
     */
    Paint pulsePaint;
    /**
     * 标题的画笔
     */
    Paint titlePaint;
    /**
     * 副标题的画笔
     */
    private Paint subtitlePaint;
    /**
     * 第四层圈的中间数字的文字画笔
     */
    Paint goalNumberPaint;
    /**
     * 第四层圈的中间数字下面的单位文字画笔
     */
    Paint unitPaint;
    /**
     * 提示的文字画笔
     */
    private Paint tipPaint;
    /**
     * go按钮图片画笔
     */
    private Paint bitmapPaint;
    /**
     * go按钮图片
     */
    private Bitmap buttonBitmap;
    /**
     * 主题颜色动画器
     */
    private CircleColorAnimator themeColors;
    /**
     * 是否减少绘制效果
     */
    private boolean reduceEffects = false;

    /**
     * 是否打开日志
     */
    boolean debugLog = false;

    /**
     * 不用view的偏移量
     */
    float offsetX = 0;

    /**
     * 不用view的偏移量
     */
    float offsetY = 0;
    /**
     * Created in the constructor; setThemeColors calls refreshThrottled(true) on it after each
     * colour change.
     */
    ThrottledRefresher stateListener;
    /**
     * Built by initSimilarAnimators and started only through playSimilar.
     */
    private AnimatorSet similarAnimSet;
    /**
     * 进入动画
     */
    private AnimatorSet enterAnimSet;

    /**
     * 400 ms set built by initShakeAnimators and started from onCleanClick.
     */
    private AnimatorSet shakeAnimSet;
    /**
     * 返回动画
     */
    AnimatorSet fadeAnimSet;
    /**
     * 动画前的转圈动画
     */
    private AnimatorSet rotateAnimSet;
    /**
     * 变大动画
     */
    private AnimatorSet pulseAnimSet;
    /**
     * 四个点的动画
     */
    AnimatorSet sweepAnimSet;
    /**
     * 外圈旋转颜色
     */
    ValueAnimator spinAnimator;
    /**
     * 外圈放大
     */
    ValueAnimator spinSizeAnimator;
    /**
     * 红圈放大
     */
    ValueAnimator pulseSizeAnimator;
    /**
     * 第四层圈颜色渐变
     */
    ValueAnimator glowSpinAnimator;
    /**
     * 四个点个动画
     */
    ValueAnimator dotScaleOne, dotScaleTwo, dotScaleThree, dotScaleFour;
    /**
     * angleOne to angleFour are handed, with ringRadius, to the four particles on every drawRing
     * call.
     */
    float angleOne, angleTwo, angleThree, angleFour, pulseScale, spinScale, glowScale;
    /**
     * Runs alpha 255 to 0 and back to 255 over 600 ms; onCleanClick restarts it when a clean
     * begins.
     */
    ValueAnimator alphaAnimator;
    /**
     * A new animator replaces this one on each animateProgress call, and a running one is
     * cancelled first so two never drive the arc at once.
     */
    private ValueAnimator progressAnimator;
    /**
     * 当前动画状态，初始状态为初始化
     */
    ANIM_STAT animState = ANIM_STAT.INIT;
    /**
     * 周围圈偏移角度
     */
    int rotation = 0;
    /**
     * 周围圈扫过的角度
     */
    int sweepAngle = 0;
    /**
     * 目标值是否达到
     */
    boolean goalReached = false;
    /**
     * The four particles share this view and are drawn together by drawRing in one translated and
     * rotated frame.
     */
    FanRingDrawable arcParticleA = new FanRingDrawable(this);
    /**
     * 四个点的第二个点
     */
    FanRingDrawable arcParticleB = new FanRingDrawable(this);
    FanRingDrawable arcParticleC = new FanRingDrawable(this);
    FanRingDrawable arcParticleD = new FanRingDrawable(this);
    /**
     * Recomputed on each drawRing call; the x value includes slideOffset, so the particle ring
     * follows the right-hand circle.
     */
    float drawCenterX;
    float drawCenterY;
    /**
     * 显示的目标值，或者文字
     */
    boolean showNumber = true;

    /**
     * Loaded from the same font asset as goalNumberPaint; drawTitle puts it on titlePaint only for
     * the length of one draw.
     */
    private Typeface numberTypeface = null;
    /**
     * 目标值
     */
    int goal = 100;
    /**
     * 计算时显示的路径
     */
    String currentPath = "";
    /**
     * 中间圈的颜色
     */
    int[] baseColor = {0, 100, 196};
    /**
     * 皮肤颜色
     */
    private int[] themeRgb = new int[]{50, 97, 180};
    /**
     * 是否清理完成
     */
    private boolean cleanDone = false;
    /**
     * Set back to false by onCleanClick when a clean with a goal below 100 starts.
     */
    boolean clickInProgress = false;

    /**
     * The sizes must be computed before the init*Animators calls: spinSizeAnimator,
     * pulseSizeAnimator, the angle animators and the sweep animator copy ringStrokeWidth,
     * ringRadius or glowOffset into their value ranges when they are built, so values set later
     * never reach them.
     */
    private void initLayout() {
        ringRadius = CommonUtils.dpToPx(context, 67.0F);
        innerRadius = CommonUtils.dpToPx(context, 60.0F);
        dotRadius = CommonUtils.dpToPx(context, 30.0F);
        glowOffset = CommonUtils.dpToPx(context, 65.0F);
        progressStrokeWidth = CommonUtils.dpToPx(context, 3.0F);
        outerStrokeWidth = CommonUtils.dpToPx(context, 3.0F);
        ringStrokeWidth = CommonUtils.dpToPx(context, 40.0F);
        unitTextSize = CommonUtils.spToPx(context, 12f);
        smallTextSize = CommonUtils.spToPx(context, 14f);
        textOffset = CommonUtils.spToPx(context, 2.0F);

        // On low-memory devices onDraw skips the particle ring and stopCalculating skips the spin
        // and pulse sets.
        reduceEffects = UiUtils.isLowMemoryDevice();

        fillPaint = new Paint();
        fillPaint.setColor(0xfffafafa);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        basePaint = new Paint();
        fillPaint.setColor(0xfffafafa);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // Copies the settings of basePaint, which is a fresh default Paint here, and then sets
        // white.
        whitePaint = new Paint(basePaint);
        whitePaint.setColor(Color.WHITE);

        // onDraw overwrites this colour with an opaque colour from baseColor before each use, so
        // only the antialias and fill settings carry over.
        glowPaint = new Paint();
        glowPaint.setColor(0xd1291f);
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(Color.GREEN);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        ringPaint = new Paint();
        ringPaint.setColor(0x34FFFFFF);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(outerStrokeWidth);
        // Alpha 0 keeps the ring hidden, because onDraw draws it only when its alpha is non-zero.
        ringPaint.setAlpha(0);

        outerRingPaint = new Paint();
        outerRingPaint.setColor(0x28FFFFFF);
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(ringStrokeWidth);
        // Starts hidden for the same reason as ringPaint: onDraw skips the outer ring while this
        // alpha is zero.
        outerRingPaint.setAlpha(0);

        pulsePaint = new Paint();
        pulsePaint.setColor(Color.TRANSPARENT);
        pulsePaint.setAntiAlias(true);
        pulsePaint.setStyle(Paint.Style.FILL);
        // onDraw draws the pulse circle only while this alpha is non-zero; onCleanClick sets it
        // back to zero.
        pulsePaint.setAlpha(0);

        titlePaint = new Paint();
        // Uses the default themeRgb until setThemeColors replaces it.
        titlePaint.setColor(getThemeColor());
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(CommonUtils.spToPx(context, 18f));

        subtitlePaint = new Paint();
        subtitlePaint.setColor(getThemeColor());
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setTextSize(CommonUtils.spToPx(context, 12f));

        goalNumberPaint = new Paint();
        goalNumberPaint.setColor(0xFFFFFFFF);
        goalNumberPaint.setAntiAlias(true);
        goalNumberPaint.setTextSize(CommonUtils.spToPx(context, 50.0F));
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GothamBook_number.ttf");
        goalNumberPaint.setTypeface(typeface);

        unitPaint = new Paint();
        unitPaint.setColor(0x88FFFFFF);
        unitPaint.setAntiAlias(true);
        unitPaint.setTextSize(unitTextSize);

        tipPaint = new Paint();
        tipPaint.setColor(0x89ffffff);
        tipPaint.setAntiAlias(true);
        tipPaint.setTextSize(CommonUtils.spToPx(context, 12f));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        buttonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cm_home_buttom_examination_half);

        // The detector only sees events because onTouchEvent forwards each one to it.
        gestureDetector = new GestureDetector(this.context, new FanClickGestureListener(this));

        // Registered once here; the listener is given this view and runs on each global layout
        // pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new FanLayoutReadyListener(this));
        initColorAnimator();
        initEnterAnimation();

        initSimilarAnimators();
        initShakeAnimators();
        initFadeAnimators();

        initSpinAnimators();
        initPulseAnimator();
        initScaleAnimators();

        // 动画帧间隔
        ValueAnimator.setFrameDelay(30L);

        // offsetX and offsetY shift the whole drawing in onDraw; here offsetY is computed from
        // zero dp.
        offsetY = CommonUtils.dpToPx(getContext(), (float) -0);

        numberTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/GothamBook_number.ttf");
    }

    /**
     * Centres all three rectangles on the view centre; slideOffset is not applied here, and onDraw
     * adds it by translation. Example with width 720, height 600 and innerRadius 120 px: innerRect
     * is (240, 180, 480, 420). ringRect is pulled in by half the thin stroke so that stroke stays
     * inside ringRadius. outerRingRect is pushed out by half the thick stroke so the inner edge of
     * that stroke lies on ringRadius. The halves use integer division, so an odd stroke of 5 px
     * moves each edge by 2.
     */
    void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // Re-applies the theme colour in case themeRgb changed before layout.
        progressPaint.setColor(getThemeColor());
        innerRect = new RectF(viewWidth / 2.0f - innerRadius, viewHeight / 2.0f - innerRadius, viewWidth / 2.0f + innerRadius, viewHeight / 2.0f + innerRadius);
        ringRect = new RectF(viewWidth / 2.0f - ringRadius + outerStrokeWidth/2, viewHeight / 2.0f - ringRadius + outerStrokeWidth/2, viewWidth / 2.0f + ringRadius - outerStrokeWidth/2, viewHeight / 2.0f + ringRadius - outerStrokeWidth/2);
        outerRingRect = new RectF(viewWidth / 2.0f - ringRadius - ringStrokeWidth/2, viewHeight / 2.0f - ringRadius - ringStrokeWidth/2, viewWidth / 2.0f + ringRadius + ringStrokeWidth/2, viewHeight / 2.0f + ringRadius + ringStrokeWidth/2);
    }

    public MainCircleFan(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; a null attribute set comes from the one-argument form.
     */
    public MainCircleFan(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before initLayout, which reads this field for every dp and sp
        // conversion and for asset and resource loading.
        this.context = context;
        // Created before initLayout so that setThemeColors can reach it later.
        stateListener = new MainCircleFanRefresher(this, context);
        initLayout();
    }

    /**
     * Holds the context passed to the constructor; set before initLayout runs.
     */
    Context context;

    /**
     * Sets repeat count 0 on each endless animator, so each stops after its current cycle instead
     * of looping while detached; none is cancelled. stopAnimations sets -1 again before restarting
     * them.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (spinAnimator != null) {
            spinAnimator.setRepeatCount(0);
        }
        if (spinSizeAnimator != null) {
            spinSizeAnimator.setRepeatCount(0);
        }
        if (glowSpinAnimator != null) {
            glowSpinAnimator.setRepeatCount(0);
        }
        if (pulseSizeAnimator != null) {
            pulseSizeAnimator.setRepeatCount(0);
        }
        if (dotScaleOne != null) {
            dotScaleOne.setRepeatCount(0);
        }
        if (dotScaleTwo != null) {
            dotScaleTwo.setRepeatCount(0);
        }
        if (dotScaleThree != null) {
            dotScaleThree.setRepeatCount(0);
        }
        if (dotScaleFour != null) {
            dotScaleFour.setRepeatCount(0);
        }
    }

    /**
     * 进入动画
     */
    private void initEnterAnimation() {
        // Four parallel linear animators: alphas rising 0 to 50, 0 to 255 and 0 to 80, and a value
        // rising 0 to glowOffset. initFadeAnimators builds the same ranges in reverse.
        ValueAnimator layerLAnimator = new ValueAnimator();
        layerLAnimator.setIntValues(new int[]{0, 50});
        layerLAnimator.setInterpolator(new LinearInterpolator());
        layerLAnimator.addUpdateListener(new FanLayerLAlphaUpdaterAlt2(this));
        ValueAnimator layerSAnimator = new ValueAnimator();
        layerSAnimator.setIntValues(new int[]{0, 255});
        layerSAnimator.setInterpolator(new LinearInterpolator());
        layerSAnimator.addUpdateListener(new FanLayerSAlphaUpdaterAlt2(this));
        ValueAnimator layerTAnimator = new ValueAnimator();
        layerTAnimator.setIntValues(new int[]{0, 80});
        layerTAnimator.setInterpolator(new LinearInterpolator());
        layerTAnimator.addUpdateListener(new FanLayerTAlphaUpdaterAlt2(this));
        ValueAnimator angleAnimator = new ValueAnimator();
        angleAnimator.setIntValues(new int[]{0, glowOffset});
        angleAnimator.setInterpolator(new LinearInterpolator());
        angleAnimator.addUpdateListener(new FanAngleUpdaterAlt2(this));
        enterAnimSet = new AnimatorSet();
        // The 350 ms set on the AnimatorSet applies to every child, so all four values finish
        // together.
        enterAnimSet.playTogether(layerLAnimator, angleAnimator, layerSAnimator, layerTAnimator);
        enterAnimSet.setDuration(350L);
        enterAnimSet.setInterpolator(new LinearInterpolator());
    }

    /**
     * setThemeColors later moves this animator to a given percent through animateTo.
     */
    private void initColorAnimator() {
        themeColors = new FanColorAnimator(this);
        themeColors.setColorSets(CircleColorAnimator.DARK_BLUE, CircleColorAnimator.DARK_GREEN,
                CircleColorAnimator.DARK_ORANGE, CircleColorAnimator.DARK_RED);
    }
    /**
     * 外圈旋转颜色
     * 外圈放大
     * 红圈放大
     **/
    private void initSpinAnimators() {
        // Runs 10 up to 50 and back down to 0 in each cycle and repeats without end; the 1000 ms
        // given to rotateAnimSet is the length of each cycle.
        spinAnimator = new ValueAnimator();
        spinAnimator.setIntValues(new int[]{10, 50, 0});
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setRepeatCount(-1);
        spinAnimator.addUpdateListener(new FanLayerPAlphaUpdater(this));
        spinSizeAnimator = new ValueAnimator();
        // A local copy is taken when the animator is built, so the range stays 0 to the stroke
        // width computed in initLayout.
        int ringStrokeWidth = this.ringStrokeWidth;
        spinSizeAnimator.setIntValues(new int[]{0, ringStrokeWidth});
        spinSizeAnimator.setInterpolator(new LinearInterpolator());
        spinSizeAnimator.setRepeatCount(-1);
        spinSizeAnimator.addUpdateListener(new FanStrokeUpdater(this));
        rotateAnimSet = new AnimatorSet();
        rotateAnimSet.playTogether(spinAnimator, spinSizeAnimator);
        rotateAnimSet.setDuration(1000L);

        glowSpinAnimator = new ValueAnimator();
        glowSpinAnimator.setIntValues(new int[]{30, 50, 0});
        glowSpinAnimator.setInterpolator(new LinearInterpolator());
        glowSpinAnimator.setRepeatCount(-1);
        glowSpinAnimator.addUpdateListener(new MainCircleFanAlphaListener(this));
        pulseSizeAnimator = new ValueAnimator();
        int radius = this.ringRadius;
        // Integer arithmetic: with radius 100, 100 / 3 is 33, times 2 is 66, so the range is 100
        // to 166 rather than a full two-thirds.
        pulseSizeAnimator.setIntValues(new int[]{radius, radius + radius / 3 * 2});
        pulseSizeAnimator.setInterpolator(new LinearInterpolator());
        pulseSizeAnimator.setRepeatCount(-1);
        pulseSizeAnimator.addUpdateListener(new MainCircleFanRectListener(this));
        // Only its constructor is called, with pulseSizeAnimator; no reference is kept here.
        new MainCircleFanWaitListener(this, pulseSizeAnimator);
        pulseAnimSet = new AnimatorSet();
        // When stopAnimations starts both sets together, the pulse begins half a second after the
        // spin.
        pulseAnimSet.setStartDelay(500L);
        pulseAnimSet.playTogether(glowSpinAnimator, pulseSizeAnimator);
        pulseAnimSet.setDuration(1000L);
    }

    /**
     * Returning true for every event, including ACTION_DOWN, keeps the rest of each gesture coming
     * to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Four float animators each run 1.0 to 0.1 in 1000 ms cycles without end. Start delays of 0,
     * 550, 300 and 100 ms put the four dots out of phase with one another.
     */
    private void initScaleAnimators() {
        dotScaleOne = new ValueAnimator();
        dotScaleOne.setFloatValues(new float[]{1.0f, 0.1f});
        dotScaleOne.setInterpolator(new LinearInterpolator());
        dotScaleOne.addUpdateListener(new MainCircleFanScaleListener(this));
        dotScaleOne.setRepeatCount(-1);
        dotScaleTwo = new ValueAnimator();
        dotScaleTwo.setFloatValues(new float[]{1.0f, 0.1f});
        dotScaleTwo.setInterpolator(new LinearInterpolator());
        dotScaleTwo.addUpdateListener(new MainCircleFanRotateListener(this));
        dotScaleTwo.setStartDelay(550L);
        dotScaleTwo.setRepeatCount(-1);

        dotScaleThree = new ValueAnimator();
        dotScaleThree.setFloatValues(new float[]{1.0f, 0.1f});
        dotScaleThree.setInterpolator(new LinearInterpolator());
        dotScaleThree.addUpdateListener(new MainCircleFanOffsetListener(this));
        dotScaleThree.setStartDelay(300L);
        dotScaleThree.setRepeatCount(-1);

        dotScaleFour = new ValueAnimator();
        dotScaleFour.setFloatValues(new float[]{1.0f, 0.1f});
        dotScaleFour.setInterpolator(new LinearInterpolator());
        dotScaleFour.addUpdateListener(new MainCircleFanSweepListener(this));
        dotScaleFour.setRepeatCount(-1);
        dotScaleFour.setStartDelay(100L);
        sweepAnimSet = new AnimatorSet();
        sweepAnimSet.playTogether(dotScaleOne, dotScaleTwo, dotScaleThree, dotScaleFour);
        sweepAnimSet.setDuration(1000);

        // Only its constructor is called, with dotScaleFour; no reference is kept here.
        new MainCircleFanStartListener(this, dotScaleFour);
    }

    /**
     * 外圈动画，与动画（enterAnimSet）相反
     */
    private void initFadeAnimators() {
        ValueAnimator layerLAnimator = new ValueAnimator();
        layerLAnimator.setIntValues(new int[]{50, 0});
        layerLAnimator.setInterpolator(new LinearInterpolator());
        layerLAnimator.addUpdateListener(new FanLayerLAlphaUpdater(this));
        ValueAnimator layerSAnimator = new ValueAnimator();
        layerSAnimator.setIntValues(new int[]{255, 0});
        layerSAnimator.setInterpolator(new LinearInterpolator());
        layerSAnimator.addUpdateListener(new FanLayerSAlphaUpdater(this));
        ValueAnimator layerTAnimator = new ValueAnimator();
        layerTAnimator.setIntValues(new int[]{80, 0});
        layerTAnimator.setInterpolator(new LinearInterpolator());
        layerTAnimator.addUpdateListener(new FanLayerTAlphaUpdater(this));
        ValueAnimator angleAnimator = new ValueAnimator();
        angleAnimator.setIntValues(new int[]{glowOffset, 0});
        angleAnimator.setInterpolator(new LinearInterpolator());
        angleAnimator.addUpdateListener(new FanAngleUpdater(this));
        fadeAnimSet = new AnimatorSet();
        fadeAnimSet.playTogether(layerLAnimator, angleAnimator, layerSAnimator, layerTAnimator);
        fadeAnimSet.setDuration(350L);
        fadeAnimSet.setInterpolator(new LinearInterpolator());

        // Only its constructor is called, with layerLAnimator; no reference is kept here.
        new FanRestartTask(this, layerLAnimator);
    }

    /**
     * 外圈放大与旋转
     * 红圈放大
     */
    final void stopAnimations() {
        if (spinAnimator != null) {
            spinAnimator.setRepeatCount(-1);
        }
        if (spinSizeAnimator != null) {
            spinSizeAnimator.setRepeatCount(-1);
        }
        if (glowSpinAnimator != null) {
            glowSpinAnimator.setRepeatCount(-1);
        }
        if (pulseSizeAnimator != null) {
            pulseSizeAnimator.setRepeatCount(-1);
        }
        rotateAnimSet.start();
        pulseAnimSet.start();
    }

    /**
     * 点击时的晃动动画
     */
    private void initShakeAnimators() {
        ValueAnimator nAlphaAnimator = new ValueAnimator();
        nAlphaAnimator.setIntValues(new int[]{0, 16, 16, 5});
        nAlphaAnimator.setInterpolator(new LinearInterpolator());
        nAlphaAnimator.addUpdateListener(new FanLayerNAlphaUpdater(this));
        ValueAnimator sweepAnimator = new ValueAnimator();
        sweepAnimator.setIntValues(new int[]{0, ringRadius});
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(new FanSweepUpdater(this));
        shakeAnimSet = new AnimatorSet();
        shakeAnimSet.playTogether(nAlphaAnimator, sweepAnimator);
        shakeAnimSet.setDuration(400L);
        // Only its constructor is called, with sweepAnimator; no reference is kept here.
        new FanCleaningTick(this, sweepAnimator);
    }

    /**
     * 点击时，暂停动画
     */
    public void pauseSweep() {
        // Cancels only while the teaching sweep is actually shown: running, waiting for a click,
        // and teaching on.
        if (sweepAnimSet.isRunning() && animState == ANIM_STAT.WAITING_FOR_CLICK && showTeaching) {
            sweepAnimSet.cancel();
        }
    }

    /**
     * 恢复pauseSweep(点击时）暂停的动画
     */
    public void startSweep() {
        // Same conditions as finishAnimation: a goal of exactly 100 never restarts the teaching
        // sweep.
        if (!sweepAnimSet.isRunning() && animState == ANIM_STAT.WAITING_FOR_CLICK  && showTeaching && goal != 100) {
            sweepAnimSet.start();
        }
    }

    /**
     * 与enterAnimSet相同的动画
     */
    private void initSimilarAnimators() {
        ValueAnimator layerLAnimator = new ValueAnimator();
        layerLAnimator.setIntValues(new int[]{0, 50});
        layerLAnimator.setInterpolator(new LinearInterpolator());
        layerLAnimator.addUpdateListener(new FanLayerLAlphaUpdaterAlt(this));
        ValueAnimator layerSAnimator = new ValueAnimator();
        layerSAnimator.setIntValues(new int[]{0, 255});
        layerSAnimator.setInterpolator(new LinearInterpolator());
        layerSAnimator.addUpdateListener(new FanLayerSAlphaUpdaterAlt(this));
        ValueAnimator layerTAnimator = new ValueAnimator();
        layerTAnimator.setIntValues(new int[]{0, 80});
        layerTAnimator.setInterpolator(new LinearInterpolator());
        layerTAnimator.addUpdateListener(new FanLayerTAlphaUpdaterAlt(this));
        ValueAnimator angleAnimator = new ValueAnimator();
        angleAnimator.setIntValues(new int[]{0, glowOffset});
        angleAnimator.setInterpolator(new LinearInterpolator());
        angleAnimator.addUpdateListener(new FanAngleUpdaterAlt(this));
        similarAnimSet = new AnimatorSet();
        similarAnimSet.playTogether(layerLAnimator, angleAnimator, layerSAnimator, layerTAnimator);
        similarAnimSet.setDuration(350L);
        similarAnimSet.setInterpolator(new LinearInterpolator());

        // Only its constructor is called, with angleAnimator; no reference is kept here.
        new FanIdleTask(this, angleAnimator);
    }

    private void initPulseAnimator() {
        alphaAnimator = new ValueAnimator();
        // With three values over 600 ms and a linear interpolator, each half takes 300 ms.
        alphaAnimator.setIntValues(new int[]{255, 0, 255});
        alphaAnimator.setDuration(600L);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(new FanPhaseUpdater(this));

        // Only its constructor is called, with alphaAnimator; no reference is kept here.
        new FanWaitClickTick(this, alphaAnimator);
    }

    /**
     * 开始教学动画并通知回调
     */
    final void finishAnimation() {
        // All four must hold: teaching on, activity not finishing, waiting for a click, and a goal
        // other than 100. onCoverCircle is called only after the sweep has been started.
        if (showTeaching && !UiUtils.isActivityFinishing(context) && animState == ANIM_STAT.WAITING_FOR_CLICK && goal != 100) {
            sweepAnimSet.start();
            if (clickListener != null) {
                clickListener.onCoverCircle();
            }
        }
    }

    /**
     * 重置进度圈
     */
    private void resetProgress() {
        // progressFrom 0 starts the next arc animation from empty. lastProgress -1 lets the call
        // that follows pass the guard in setCurrentProgress, so the arc always animates 0 to 10
        // after a reset.
        progressFrom = 0;
        lastProgress = -1;
        setCurrentProgress(10);
    }

    /**
     * 进度动画的起点
     */
    int progressFrom = 2;
    /**
     * 上次的进度
     */
    private int lastProgress = -1;


    /**
     * Accepts only values above the last one seen. With lastProgress 40, calls with 40 or 35
     * return at once, while 55 animates from progressFrom to 55 and stores 55.
     */
    public void setCurrentProgress(int progress) {
        if (debugLog) {
            Log.i("yao", "progress:  " + progress);
        }
        if (lastProgress >= progress) {
            return;
        }
        lastProgress = progress;
        animateProgress(progress);
    }

    /**
     * The 1500 ms linear animator runs from progressFrom to the new value. Only a target of
     * exactly 100 gets the completion helper attached.
     */
    private void animateProgress(int progress) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator = new ValueAnimator();
        progressAnimator.setIntValues(new int[]{progressFrom, progress});
        progressAnimator.setDuration(1500L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new FanProgressAngleUpdater(this));
        progressAnimator.start();
        if (progress == 100) {
            new FanCompleteCheck(this, progressAnimator);
        }
    }

    /**
     * 开始计算
     */
    public void setCalculatingStat() {
        animState = ANIM_STAT.CALCULATING;
        if (debugLog) {
            Log.i("yao", "start calculating:  " + animState);
        }
        /**
         * 重置进度圈
         */
        resetProgress();
        postDelayed(new FanDelayedCheckRunnable(this), 1500L);
    }

    /**
     * 设置计算时显示的路径
     *
     * @param path
     */
    public void setShowCurrentPath(String path) {
        // drawLabel skips drawing while this is null or empty.
        currentPath = path;
    }

    /**
     * 计算结束
     */
    final void stopCalculating() {
        // Outside CALCULATING the call is ignored, so repeat calls after the state moves on do
        // nothing.
        if (animState != ANIM_STAT.CALCULATING) {
            return;
        }
        if (reduceEffects == false && animationAllowed) {
            stopAnimations();
        }
    }



    /**
     * 开始类似小圈慢慢变大透明度渐变的动画
     */
    final void playSimilar() {
        // Runs the four-animator set built by initSimilarAnimators.
        similarAnimSet.start();
    }

    /**
     * 是否有侧边的偏移
     *
     * @return
     */
    private boolean hasOffset() {
        // Only a positive slideOffset counts; zero or negative gives the single-circle layout in
        // onDraw and blocks clicks in handleTouch.
        return slideOffset > 0;
    }

    public void setShowTeaching(boolean showTeaching) {
        this.showTeaching = showTeaching;
    }

    public void setShowSpaceInsufficient(boolean showSpaceInsufficient) {
        this.showSpaceInsufficient = showSpaceInsufficient;
    }

    public boolean isShowSpaceInsufficient() {
        return showSpaceInsufficient;
    }

    /**
     * 点击go按钮时调用
     */
    private void onCleanClick() {
        // Computed before the listener is notified, so the callback sees goalReached for this
        // click.
        goalReached = goal == 100;
        if (clickListener != null) {
            clickListener.onCleanClick();
        }
        shakeAnimSet.start();
        setShowTeaching(false);
        sweepAnimSet.cancel();
        // The pulse alpha, click flag, alpha animation and progress are reset only when the goal
        // is below 100 and space is sufficient. Otherwise only the shake runs and the teaching
        // sweep stops.
        if (goalReached == false && !showSpaceInsufficient) {
            pulsePaint.setAlpha(0);
            clickInProgress = false;
            alphaAnimator.start();
            resetProgress();
        }
    }

    /**
     * 绘制四个点画的圈
     *
     * @param canvas
     */
    private void drawRing(Canvas canvas) {
        arcParticleA.setProgress(angleOne, ringRadius);
        arcParticleB.setProgress(angleTwo, ringRadius);
        arcParticleC.setProgress(angleThree, ringRadius);
        arcParticleD.setProgress(angleFour, ringRadius);
        drawCenterX = viewWidth / 2.0f + slideOffset;
        drawCenterY = viewHeight / 2.0f;
        canvas.save();
        canvas.translate(drawCenterX, drawCenterY);
        canvas.rotate(rotation);
        arcParticleA.draw(canvas);
        arcParticleB.draw(canvas);
        arcParticleC.draw(canvas);
        arcParticleD.draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制正在扫描那一行文字
     *
     * @param canvas
     */
    private void drawLabel(Canvas canvas) {
        // A null or empty path draws nothing; otherwise the prefix is formatted for CALCULATING or
        // CLEANING, the only states in which onDraw calls this.
        if (currentPath == null || currentPath.equals("")) {
            return;
        }
        String prefix = "";
        if (animState == ANIM_STAT.CALCULATING) {
            prefix = context.getString(R.string.main_junk_scaning, currentPath);
        } else if (animState == ANIM_STAT.CLEANING) {
            prefix = context.getString(R.string.main_junk_cleaning, currentPath);
        }
        // (descent - ascent) / 2 - descent moves the baseline so the text is centred on the given
        // y. With ascent -30 and descent 8 it gives 38 / 2 - 8 = 11.
        float textOffset = (tipPaint.descent() - tipPaint.ascent()) / 2 - tipPaint.descent();
        float textWidth = tipPaint.measureText(prefix);
        float startX = viewWidth / 2f - textWidth / 2;
        // Centred text whose start would fall inside the 32 dp margin is pinned to 32 dp and cut
        // down to the fraction of its characters that fits. Example: at 2 px per dp, a 720 px view
        // leaves 592 px; text 800 px wide gives 0.74, so 50 characters become 37.
        if (startX < CommonUtils.dpToPx(context, 32.0F)) {
            startX = CommonUtils.dpToPx(context, 32.0F);
            if (textWidth != 0) {
                prefix = ellipsize(prefix, (viewWidth - CommonUtils.dpToPx(context, 64.0F)) / textWidth);
            }
        }
        // After setCleanDone the label sits 10 dp below the ring; before that it sits 16 dp above
        // the bottom edge.
        canvas.drawText(prefix, startX, cleanDone ? textOffset + (viewHeight / 2 + ringRadius) + CommonUtils.dpToPx(context, 10.0F) : viewHeight - textOffset - CommonUtils.dpToPx(context, 16.0F), tipPaint);
    }

    /**
     * 根据文字长度处理长文字
     *
     * @param src
     * @param proportion
     * @return
     */
    private String ellipsize(String src, float proportion) {
        try {
            int srcLength = src.length();
            int desiredLength = (int) (srcLength * proportion);
            src = src.substring(0, desiredLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * 绘制中间的数字及描述
     *
     * @param canvas
     */
    private void drawGoalNumber(Canvas canvas) {
        String goal = String.valueOf(this.goal);
        float numberWidth = goalNumberPaint.measureText(goal);
        // Setting this colour also sets alpha 0x80, so the unit check below passes on every call.
        unitPaint.setColor(0x80FFFFFF);
        if (goalNumberPaint.getAlpha() != 0) {
            float textOffset = (goalNumberPaint.descent() - goalNumberPaint.ascent()) / 2 - goalNumberPaint.descent();
            // The number is lifted by ringRadius / 8 (integer division) and nudged left by the
            // text spacing; the unit is placed ringRadius / 2 below the centre.
            canvas.drawText(goal, viewWidth / 2.0f - slideOffset - numberWidth / 2 - this.textOffset, textOffset + viewHeight / 2 - ringRadius / 8, goalNumberPaint);
        }
        if (unitPaint.getAlpha() != 0) {
            unitPaint.setTextSize(unitTextSize);
            String unitText = context.getString(R.string.main_goal_unit);
            float textOffset = (unitPaint.descent() - unitPaint.ascent()) / 2 - unitPaint.descent();
            float unitWidth = unitPaint.measureText(unitText);
            canvas.drawText(unitText, viewWidth / 2.0f - slideOffset - unitWidth / 2, textOffset + viewHeight / 2 + ringRadius / 2, unitPaint);
        }
    }

    /**
     * 绘制标题及副标题
     *
     * @param canvas
     */
    private void drawTitle(Canvas canvas) {
        // In dp, not sp: 50 while calculating (the large goal number), 18 otherwise; without
        // showNumber the last size set stays.
        if (showNumber) {
            int score = animState == ANIM_STAT.CALCULATING ? 50 : 18;
            titlePaint.setTextSize(CommonUtils.dpToPx(getContext(), (float) score));
        }

        // The current typeface is saved so titlePaint can be restored after the draw; unitPaint
        // also takes that saved typeface.
        Typeface defaultTypeface = titlePaint.getTypeface();
        titlePaint.setTypeface(numberTypeface);
        unitPaint.setTypeface(defaultTypeface);
        String text = getTitleText();
        float height = titlePaint.descent() - titlePaint.ascent();
        float textOffset = height / 2 - titlePaint.descent();
        float textWidth = titlePaint.measureText(text);
        // Centred on the right-hand centre; only the large calculating number is nudged left by
        // the text spacing.
        canvas.drawText(text, viewWidth / 2.0f + slideOffset - textWidth / 2 - (showNumber && animState == ANIM_STAT.CALCULATING ? this.textOffset : 0), textOffset + viewHeight / 2, titlePaint);
        if (animState == ANIM_STAT.WAITING_FOR_CLICK && showSpaceInsufficient) {
            // The subtitle goes one title line height plus 10 px below the centre, only while
            // waiting for a click with space insufficient.
            drawSubtitle(canvas, 10.0F + height);
        }
        titlePaint.setTypeface(defaultTypeface);
    }

    /**
     * 绘制副标题
     *
     * @param canvas
     * @param offset
     */
    private void drawSubtitle(Canvas canvas, float offset) {
        // Centred on the same right-hand x as the title; the caller passes the vertical offset
        // from the centre.
        String text = context.getString(R.string.main_space_click_similar);
        float textOffset = (subtitlePaint.descent() - subtitlePaint.ascent()) / 2 - subtitlePaint.descent();
        float textWidth = subtitlePaint.measureText(text);
        canvas.drawText(text, viewWidth / 2.0f + slideOffset - textWidth / 2, textOffset + viewHeight / 2 + offset, subtitlePaint);
    }

    /**
     * 返回中间的文字
     *
     * @return
     */
    private String getTitleText() {
        String text;
        // CALCULATING shows the goal number or a calculating text, depending on showNumber.
        // CLEANING shows an optimising text. Every other state shows the space-insufficient text
        // first, else the perfect text for a goal of 100, else the optimisation text.
        switch (animState) {
            case CALCULATING:
                text = showNumber ? String.valueOf(goal) : context.getString(R.string.main_goal_calculating);
                break;
            case CLEANING:
                text = context.getString(R.string.main_goal_optimaizating);
                break;
            default:
                text = showSpaceInsufficient ? context.getString(R.string.main_goal_space_insufficient)
                        : (goal == 100 ? context.getString(R.string.main_goal_perfect)
                        : context.getString(R.string.main_goal_just_optimization));
                break;
        }
        return text;
    }

    void handleTouch(MotionEvent motionEvent) {
        // The left square (2 × ringRadius on each side, around the left-hand centre) is tested
        // first. A hit there with an offset and a listener goes to onProcessClick and returns, so
        // the right square is not tested.
        if (animState == ANIM_STAT.WAITING_FOR_CLICK) {
            Rect leftRect = new Rect();
            leftRect.left = (int) (viewWidth / 2.0f - slideOffset - ringRadius);
            leftRect.right = (int) (viewWidth / 2.0f - slideOffset + ringRadius);
            leftRect.top = (int) (viewHeight / 2.0f - ringRadius);
            leftRect.bottom = (int) (viewHeight / 2.0f + ringRadius);
            if (leftRect.contains((int) motionEvent.getX(), (int) motionEvent.getY()) && hasOffset() && clickListener != null) {
                clickListener.onProcessClick();
                return;
            }
        }
        // A clean click on the right square in either state also needs hasOffset, so with
        // slideOffset 0 a touch does nothing. The bounds are truncated to int, as are the touch
        // coordinates.
        if (animState == ANIM_STAT.WAITING_FOR_CLICK || animState == ANIM_STAT.CALCULATING) {
            Rect rightRect = new Rect();
            rightRect.left = (int) (viewWidth / 2.0f + slideOffset - ringRadius);
            rightRect.right = (int) (viewWidth / 2.0f + slideOffset + ringRadius);
            rightRect.top = (int) (viewHeight / 2.0f - ringRadius);
            rightRect.bottom = (int) (viewHeight / 2.0f + ringRadius);
            if (rightRect.contains((int) motionEvent.getX(), (int) motionEvent.getY()) && (
                    animState != ANIM_STAT.CALCULATING || hasOffset())) {
                if (hasOffset()) {
                    onCleanClick();
                }
            }
        }
    }

    /**
     * 设置点击回调
     *
     * @param listener
     */
    public void setOnClickCleanListener(ClickListener listener) {
        // A null listener is allowed; every use is null-checked, so clicks then run only the
        // internal animations.
        this.clickListener = listener;
    }

    /**
     * 上次动画的目标值
     */
    private int lastGoal = 100;
    /**
     * 是否出现过小于100的目标值
     */
    boolean hasPendingGoal = false;
    ClickListener clickListener;
    /**
     * 显示的目标值动画
     */
    ValueAnimator goalAnimator;

    /**
     * 设置目标值，并进行动画显示
     *
     * @param goal
     * @param animate
     */
    public void setGoal(int goal, boolean animate) {
        // Two guards: the value shown now and the target of the latest animation. After
        // setGoal(80, true) from 100, a second call with 80 returns even while the shown value is
        // still between 100 and 80.
        if (this.goal == goal) {
            return;
        }
        if (lastGoal == goal) {
            return;
        }
        if (debugLog) {
            Log.i("yao", "goal:  " + goal);
        }
        if (!hasPendingGoal) {
            hasPendingGoal = goal < 100;
        }
        if (!animate) {
            this.goal = goal;
            invalidate();
        } else {
            if (goalAnimator != null) {
                goalAnimator.cancel();
            }
            // Starts from whatever this.goal holds now, so a restart mid-animation continues from
            // the partly animated value.
            goalAnimator = ValueAnimator.ofInt(new int[]{this.goal, goal});
            goalAnimator.setDuration(1500L);
            goalAnimator.addUpdateListener(new FanPercentUpdater(this));

            // Only its constructor is called, with goalAnimator; no reference is kept here.
            new FanAutoActionTask(this, goalAnimator);
            goalAnimator.start();
            // Stored after the start, so only animated targets are remembered for the duplicate
            // guard.
            lastGoal = goal;
        }
    }

    /**
     * 根据皮肤颜色，设置对应颜色值，在方法onDraw被使用
     *
     * @param rgb
     * @param level
     * @param percent
     */
    public void setThemeColors(int[] rgb, int level, int percent) {
        // The clone keeps later changes to the caller's array out of themeRgb. The array needs at
        // least three entries, since getThemeColor reads indexes 0 to 2.
        themeRgb = rgb.clone();
        progressPaint.setColor(getThemeColor());
        titlePaint.setColor(getThemeColor());
        themeColors.animateTo(percent, false);
        if (stateListener != null) {
            stateListener.refreshThrottled(true);
        }
    }

    /**
     * Takes ColorBackLayout's height notice. The fan takes its colours through setThemeColors; here
     * its rings are fitted again to the size it has now that the screen is laid out.
     */
    public void setColorIndex(int index) {
        // getWidth and getHeight are zero before the first layout pass, which would centre all
        // three rectangles on the origin.
        setSize(getWidth(), getHeight());
        invalidate();
    }

    /**
     * 返回主题颜色
     *
     * @return
     */
    private int getThemeColor() {
        // Always opaque. With the default {50, 97, 180} it gives 0xFF3261B4.
        return Color.argb(255, themeRgb[0], themeRgb[1], themeRgb[2]);
    }

    /**
     * 标记清理完成
     */
    public void setCleanDone(int type) {
        // After this drawLabel places its text just below the ring instead of near the bottom
        // edge.
        cleanDone = true;
    }

    /**
     * 画外圈圈及所有文字，及中间的进度圈
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before canvas.save, so the early exit leaves no save unbalanced.
        if (this.innerRect == null || animState == ANIM_STAT.INIT) {
            return;
        }
        canvas.save();

        // Every layer below is shifted by offsetX and offsetY; the restore at the end of the
        // method removes the shift.
        canvas.translate(offsetX, offsetY);


        // The particle ring appears only while the teaching sweep runs in WAITING_FOR_CLICK and
        // effects are not reduced.
        if (!reduceEffects && animState == ANIM_STAT.WAITING_FOR_CLICK && sweepAnimSet.isRunning()) {
            drawRing(canvas);
        }
        if ((animState == ANIM_STAT.CALCULATING || animState == ANIM_STAT.CLEANING || animState == ANIM_STAT.WAITING_FOR_CLICK)) {
            // The two outer rings are drawn only in the centred layout; once slideOffset is
            // positive, the left-hand glow circle and goal number take their place.
            if (!hasOffset()) {
                if (outerRingPaint.getAlpha() != 0) {//最外层圈圈
                    canvas.drawArc(this.outerRingRect, 0, 360, false, outerRingPaint);
                }
                if (this.ringPaint.getAlpha() != 0) {//外层圈圈
                    canvas.drawArc(this.ringRect, 0, 360, false, this.ringPaint);
                }
            }
        }

        if (hasOffset()) {//中间的圈圈
            // The opaque colour set here replaces glowPaint's alpha each frame, so the alpha check
            // that follows passes.
            glowPaint.setColor(Color.argb(255, baseColor[0], baseColor[1], baseColor[2]));
            if (glowPaint.getAlpha() != 0) {
                canvas.drawCircle(viewWidth / 2.0f - slideOffset, viewHeight / 2.0f, this.ringRadius, this.glowPaint);
            }
            drawGoalNumber(canvas);
        }


        // The bitmap holds one half of the button. This copy ends at the centre x; the mirrored
        // copy starts there. The flip is about the bitmap's own centre, so x becomes width - x.
        // Example with width 100 and centre 360: the first copy covers 260 to 360, and the second,
        // drawn at -360, lands on 360 to 460.
        canvas.drawBitmap(buttonBitmap, viewWidth / 2.0f + slideOffset - buttonBitmap.getWidth(), viewHeight / 2.0f - buttonBitmap.getHeight() / 2, bitmapPaint);
        canvas.save();
        canvas.scale(-1, 1, buttonBitmap.getWidth() / 2.0f, buttonBitmap.getHeight() / 2.0f);
        canvas.drawBitmap(buttonBitmap, -(viewWidth / 2.0f + slideOffset), viewHeight / 2.0f - buttonBitmap.getHeight() / 2, bitmapPaint);
        canvas.restore();


        drawTitle(canvas);
        // Drawn after the title, so the pulse circle covers it where they overlap.
        if (pulsePaint.getAlpha() != 0) {
            canvas.drawCircle(viewWidth / 2.0f + slideOffset, viewHeight / 2.0f, dotRadius, pulsePaint);
        }
        if (animState == ANIM_STAT.CALCULATING || animState == ANIM_STAT.CLEANING) {
            canvas.save();
            canvas.translate(slideOffset, 0);
            // drawArc measures 0 degrees at 3 o'clock, so rotating -90 about the inner centre
            // starts the progress arc at 12 o'clock and sweeps clockwise by sweepAngle. The
            // translate moves it under the right-hand circle.
            canvas.rotate(-90, innerRect.centerX(), innerRect.centerY());
            canvas.drawArc(this.innerRect, 0, this.sweepAngle, false, this.progressPaint);
            canvas.restore();
        }

        if ((animState == ANIM_STAT.CALCULATING || animState == ANIM_STAT.CLEANING)) {
            drawLabel(canvas);
        }

        // Matches the save at the start of the draw; each nested save above has its own restore.
        canvas.restore();
    }

    /**
     * onDraw draws nothing in INIT. Shown code moves to CALCULATING only in setCalculatingStat,
     * while WAITING_FOR_CLICK and CLEANING decide which layers, texts and touches are active.
     */
    enum ANIM_STAT {
        INIT,
        CALCULATING,
        WAITING_FOR_CLICK,
        CLEANING,
    }
}
