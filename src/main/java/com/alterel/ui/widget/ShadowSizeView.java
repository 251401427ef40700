/*
 * Draws a large centred number with a smaller unit and an optional grey label, all sized from the
 * view height. setValue formats a byte count as KB, MB or GB and sets the unit as a side effect;
 * setPercent, setTemperature and setPlainSize show a plain integer instead. Two separate
 * animations feed the text. One is a view Animation whose step onDraw reads to count up to
 * currentValue. The other is a chained nineoldandroids ValueAnimator whose updates move
 * currentValue toward targetValue in shrinking steps, and each run starts the next from
 * onAnimationEnd. updateScale works out the scale and vertical offset whenever the laid-out size
 * changes.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.resultpage.animation.FloatValueProvider;
import com.alterel.ui.resultpage.animation.ObjectAnimation;
import com.alterel.util.DensityUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 显示大小数值及单位的View
 */
public class ShadowSizeView extends View implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener, com.nineoldandroids.animation.Animator.AnimatorListener {

    private Paint paint;
    private Animation animation;
    /**
     * When true, updateScale scales from the view height and scaleStandard instead of fitting
     * unscaledHeight into 60% of the height.
     */
    private boolean taskMode = false;

    private boolean shiftToCenter = false;
    private PaintFlagsDrawFilter drawFilter = null;
    private boolean showLabel = false;

    private boolean disabled = false;
    private boolean valueFixed = false;
    private boolean hideUnit = false;

    /**
     * Fraction of the view height used as the base of the task-mode scale.
     */
    private float scaleStandard = 0.63f;
    private boolean translateEnabled = true;

    /**
     * Gets the new value from setValue when it changes, and from each animator update that passes
     * the throttle.
     */
    private ProgressListener listener = null;

    private int unscaledHeight = 0;
    private int scaledHeight = 0;
    TextPaint textPaint = new TextPaint();

    /* 记录放大、平移参数 */
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    float translateY = 200;

    /* 记录当前的view的宽高，当view的宽高发生改变时，重新进行放大平移算出新的放置位置 */
    int viewWidth = 0;
    int viewHeight = 0;

    private int lastStep = 0;
    /**
     * Final step of the count-up animation. onDraw divides currentValue by a literal 30, so each
     * step adds one thirtieth only while this value stays 30.
     */
    private long animationEnd = 30;//todo:这个参数可以调一下
    private boolean animateAuto = false;

    public float baseScale = 0f;

    /**
     * Below 1, onDraw draws into an alpha layer with this opacity scaled to 0..255; for example,
     * 0.5 gives 127.
     */
    private float viewAlpha = 1f;

    public void setHideUnit(boolean hide) {
        hideUnit = hide;
    }

    /**
     * Sets up the paints and loads the number typeface from assets, then reads the label text and
     * screen density. It ends by formatting the initial value 0, which gives "0.00" with unit KB.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        scaledHeight = unscaledHeight;
        this.label = this.getResources().getString(R.string.pm_ram_used);
        Paint textPaint=new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAlpha(125);
        textPaint.setTextSize(50);
        this.textPaint.setColor(0xFFFFFFFF);
        Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/GothamBook_number.ttf");
        this.textPaint.setTypeface(font);
        DisplayMetrics dm = new DisplayMetrics();
        density = this.getResources().getDisplayMetrics().density;
        updateText();
    }
    public void setShowLable(boolean label) {
        showLabel = label;
    }
    public void setText(String s){
        label=s;
        this.invalidate();
    }
    public void setDisHeight(int h) {
        disHeight = h;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateScale();
    }

    public void setScaleStardand(float s) {
        scaleStandard = s;
    }

    public void setIsTranslateY(boolean isTranslateY) {
        translateEnabled = isTranslateY;
    }

    /**
     * 计算放大系数、平移量的函数
     */
    private void updateScale() {
        int layoutWidth = getMeasuredWidth();
        int layoutHeight = getMeasuredHeight();
        // Nothing is computed before the view has a width. The cached size is left unchanged, so
        // the next layout tries again.
        if(layoutWidth == 0) return;

        if (viewWidth == layoutWidth && viewHeight == layoutHeight) return;//view的宽高没变，不用重新计算
        viewWidth = layoutWidth;
        viewHeight = layoutHeight;

        // hack: 放大系数1.0f表示不放大，所以效果不明显。所以当它大于0.99时，忽略误差直接设置为1.0f意表达意思
        if (scaleX > 0.99f) scaleX = 1.0f;
        if (scaleY > 0.99f) scaleY = 1.0f;

        if (taskMode) {
            // Example: a height of 564 with scaleStandard 0.63 gives 564 × 0.63 / 282 = 1.26.
            scaleX = viewHeight*scaleStandard / 282.0f;
            scaleY = viewHeight*scaleStandard / 282.0f;

            if (density != 0) {
                // This multiplies by 2 and divides by density, so the scale is unchanged at
                // density 2 and becomes 0.84 from 1.26 at density 3.
                scaleX = (2 * scaleX) / density;
                scaleY = (2 * scaleY) / density;
            }

            if (translateEnabled) {
                // The offset grows with the square of the scale. With 564 px and scale 1.26 it is
                // 0.35 × 564 × 1.5876 ≈ 313 px, or the full product when shiftToCenter is set.
                translateY = (shiftToCenter ? 1.0f : 0.35f) * viewHeight * scaleY * scaleY;
            }
            else
                translateY = 0;

            // Both scales are floored at 0.3, but only after translateY has been computed, so the
            // offset uses the unclamped value.
            if (scaleX < 0.3f) {
                scaleX = 0.3f;
            }
            if (scaleY < 0.3f) {
                scaleY = 0.3f;
            }
        } else {
            // If the unscaled content fits in 60% of the view, it is kept at natural size and
            // centred. Otherwise it is shrunk to fill exactly 60% of the height and centred using
            // its scaled height.
            if (viewHeight * 0.6f > unscaledHeight) {
                scaleX = 1.0f;
                scaleY = 1.0f;
                translateY = (viewHeight - scaledHeight) / 2;
            } else {
                scaleX = viewHeight * 0.6f / unscaledHeight;
                scaleY = viewHeight * 0.6f / unscaledHeight;
                translateY = (viewHeight - scaledHeight*scaleX) / 2;
            }
        }
        // Bottom gravity replaces any offset set above and puts the scaled content's bottom 20 dp
        // above the view's bottom edge.
        if(gravityBottom){
            translateY = viewHeight - scaledHeight*scaleX - DensityUtil.dpToPx(20);
        }
    }

    /**
     * This value holds until the next size change makes updateScale recompute the offset.
     */
    public void setTranslateY(float translate) {
        translateY = translate;
        invalidate();
    }

    public void setTaskMode(boolean task) {
        taskMode = task;
        invalidate();
    }

    public void setShiftToCenter(boolean enabled) {
        shiftToCenter = enabled;
        invalidate();
    }

    /**
     * Turning this on starts the count-up at once, with no listener. Turning it off stops onDraw
     * from reading the animation.
     */
    public void setIsAnimaAuto(boolean animation) {
        animateAuto = animation;
        if (animateAuto) {
            startCountAnimation(null);
        }
    }

    /**
     * Resets lastStep so onDraw treats the first step as progress. The new animation runs from 0
     * to animationEnd over 600 ms with linear timing and replaces any earlier one held in the
     * field.
     */
    public void startCountAnimation(Animation.AnimationListener listener) {
        lastStep = 0;
        animation = new ObjectAnimation(this, 0f, animationEnd);
        animation.setDuration(600);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    /**
     * Returns 0 when there is no animation or it is not a FloatValueProvider; onDraw then sees no
     * progress.
     */
    private float getAnimValue() {
        if (animation != null && animation instanceof FloatValueProvider) {
            return ((FloatValueProvider) animation).getValue();
        }
        return 0f;
    }

    public ShadowSizeView(Context context) {
        super(context);
        init();
    }

    public ShadowSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAlpha != 1f) {
            canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), (int)(viewAlpha * 255), Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }
        // Each new step shows that many thirtieths of currentValue as a whole number, capped at
        // currentValue. Example: with currentValue 900, step 10 shows 300 and step 30 shows 900.
        // These strings are the raw number, not the KB/MB/GB form.
        if (animateAuto) {
            int step = (int) getAnimValue();
            if (lastStep < step) {
                float updateValue = currentValue / 30f;
                if (step * updateValue < currentValue) {
                    displayText = "" + (int) (step * updateValue);
                } else {
                    displayText = "" + currentValue;
                }
                lastStep = step;
            } else {
                // If no new step arrived but the end step has been reached, the final value is
                // shown again.
                if (step == animationEnd) {
                    //当前动画走完了，要显示最后的值
                    displayText = "" + currentValue;
                }
            }
        }
        super.onDraw(canvas);
        if(displayText != null){
            canvas.save();
            canvas.setDrawFilter(drawFilter);
            textPaint.setTextAlign(Paint.Align.LEFT);
            // The size is reset every frame to 40% of the height because drawNumberAndLabel
            // shrinks it for the unit and label.
            textPaint.setTextSize(getHeight() * 0.4f);
            drawNumberAndLabel(canvas, displayText,unit,label);
            canvas.restore();
        }
    }

    private void drawNumber(Canvas canvas, String number, int x, int y, TextPaint numberPaint) {
        canvas.drawText(number, x, y, numberPaint);
    }

    private void drawUnit(Canvas canvas, String unit, int x, int y, TextPaint unitPaint) {
        canvas.drawText(unit, x, y, unitPaint);
    }

    /**
     * Centres the number plus 5 dp of padding horizontally, with its baseline at mid-height. The
     * unit and label are then drawn smaller, starting at the right end of that span. Example: a
     * height of 200 gives size 80; the unit uses 40 minus 10 dp with its baseline 40 px above
     * mid-height, and the label shares the number's baseline. Returns the padded width.
     */
    private float  drawNumberAndLabel(Canvas canvas, String number, String unit, String label){
        float textWidth  = textPaint.getTextSize()/2f;
        textPaint.setColor(0xFFFFFFFF);
        float numberWidth = textPaint.measureText(number) + DensityUtil.dpToPx(5);
        textPaint.setTextScaleX(1);
        //画数字
        canvas.save();
        canvas.translate((getWidth() - numberWidth ) / 2 , getHeight() / 2);
        canvas.drawText(number,0,0, textPaint);
        canvas.restore();

        float f = textPaint.getTextSize() / 2 - CommonUtils.dipToPx(this.getContext(), 10);
        this.textPaint.setTextSize(f);
        if (!hideUnit) {
            this.drawUnit(canvas, unit, (int) ((getWidth() + numberWidth) / 2f), (int) (getHeight() / 2 - textWidth), this.textPaint);
        }
        textPaint.setColor(0x99FFFFFF);
        if (showLabel){
            this.drawNumber(canvas, label, (int) ((getWidth() + numberWidth) / 2f), getHeight() / 2, this.textPaint);
        }
        return numberWidth;
    }

    private String  displayText;
    private String label;
    private String unit = "";
    private int disHeight;

    /**
     * Cancels any running animator first; its cancel callback sets animating, so onAnimationEnd
     * does not chain another run. A negative value becomes 0 without a listener call; otherwise
     * the listener is called only for a changed value. Setting target and lastTarget to the value
     * leaves startAnimator no gap to cover.
     */
    public void setValue(long value) {
        if(animator != null) {
            animator.cancel();
        }
        valueFixed = false;
        if(value < 0){
            currentValue = 0;
            targetValue = 0;
            lastTarget = 0;
        } else {
            if(value != currentValue) {
                if(listener != null) {
                    listener.onProgress(value);
                }
            }
            currentValue = value;
            targetValue = value;
            lastTarget = value;
        }
        updateText();
        invalidate();
    }

    private long currentValue, targetValue;
    private boolean gravityBottom = false;
    private void updateText() {
        displayText = formatValue(currentValue) ;
    }

    /**
     * Each run starts as not cancelled. The zero timestamp lets its first changed update through
     * the 100 ms throttle.
     */
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator anim) {
        animating = false;
        lastUpdateTime = 0;
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator anim) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator anim) {
        // Clearing the field lets startAnimator build the next run. A disabled view or a cancelled
        // run ends the chain.
        animator = null;
        if(disabled) {
            return;
        }
        if(!animating) {
            startAnimator();
        }
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator anim) {
        animating = true;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
        // A disabled view cancels the animator on its first update.
        if(disabled) {
            valueAnimator.cancel();
            return;
        }
        Long value = (Long) valueAnimator.getAnimatedValue();
        if(value != currentValue) {
            long now = System.currentTimeMillis();
            // Updates within 100 ms of the last accepted one are dropped, so a run's end value can
            // be lost. The next run then starts from the last accepted currentValue.
            if(now - lastUpdateTime < 100) {
                return;
            }
            lastUpdateTime = now;
            currentValue = value;
            if(listener != null) {
                listener.onProgress(currentValue);
            }
            updateText();
            invalidate();
        }
    }

    /**
     * Skips formatValue: the text is the integer itself, the unit is %, and the label is forced
     * visible. targetValue is set to 100 rather than to the value.
     */
    public void setPercent(int value) {
        displayText = "" + value;
        targetValue = 100;
        currentValue = value;
        unit = "%";
        valueFixed = true;
        showLabel = true;
        invalidate();
    }

    /**
     * Works like setPercent but uses a Fahrenheit or Celsius sign and leaves label visibility as
     * it was.
     */
    public void setTemperature(int value, boolean fahrenheit) {
        displayText = "" + value;
        targetValue = 100;
        currentValue = value;
        unit = fahrenheit ? "℉" : "℃";
        valueFixed = true;
        invalidate();
    }

    /**
     * Sets the text and value without invalidating or changing the unit, so the change appears at
     * the next redraw with the previous unit.
     */
    public void setPlainSize(int value) {
        displayText = "" + value;
        currentValue = value;
    }

    private float density = 0f;

    /**
     * Picks GB from 1048576000 bytes, MB from 1024000 bytes, and KB below that, dividing by the
     * binary unit size. Smaller results keep more decimals: two below 10, one below 100, none from
     * 100 up. Example: 1500000 bytes shows 1.43 MB, and 1040000 bytes shows 0.99 MB. Also writes
     * the unit field.
     */
    private String formatValue(long bytes) {
        float afterBytes = 0f;
        if(bytes >= 1048576000) {
            unit = "GB";
            afterBytes = (float) (bytes / 1073741824.000);
        } else if(bytes >= 1024000) {
            unit = "MB";
            afterBytes = (float) (bytes / 1048576.000);
        } else {
            unit = "KB";
            afterBytes = (float) (bytes / 1024.000);
        }
        String format;
        if(afterBytes >= 100f) {
            format = "#0"; // 3位
        } else if (afterBytes >= 10f){
            format = "#0.0";
        } else {
            format = "#0.00";
        }
        DecimalFormat df = new DecimalFormat(format);
        DecimalFormatSymbols df2 = df.getDecimalFormatSymbols();
        // Forces '.' as the decimal separator whatever the default locale uses.
        df2.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(df2);
        return df.format(afterBytes).replaceAll("-", ".");
    }

    private boolean animating = false;
    private long lastUpdateTime = 0;
    com.nineoldandroids.animation.ValueAnimator animator = null;
    com.nineoldandroids.animation.TypeEvaluator animatorListener = new LongEvaluator(this);
    private long lastTarget = 0;
    /**
     * Length of each ValueAnimator run in milliseconds.
     */
    private int animDuration = 200;

    /**
     * The first step after targetValue changes covers half the gap and records the new target;
     * later steps cover a tenth of the gap. Example: going from 0 toward 1000 gives 500, then 550,
     * then 595. With integer division the step becomes 0 once a tenth-step gap is below 10.
     */
    private long computeNextValue() {
        if(lastTarget != targetValue) {
            lastTarget = targetValue;
            return currentValue + (targetValue - currentValue) / 2;
        } else {
            return currentValue + (targetValue - currentValue) / 10;
        }
    }

    private void startAnimator() {
        if(currentValue == targetValue || animator != null) {
            // 不用动画或者已经在运行了
            return;
        }
        long next = computeNextValue();
        if(next == currentValue) {
            // 差距太小，无法取得中间值
            return;
        }
        animator = new com.nineoldandroids.animation.ValueAnimator();
        animator.setDuration(animDuration);
        animator.addListener((com.nineoldandroids.animation.Animator.AnimatorListener)this);
        animator.addUpdateListener((com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener)this);
        // Each run animates from currentValue to next with the shared evaluator and reports to
        // this view's update and lifecycle callbacks.
        animator.setObjectValues(new Object[]{Long.valueOf(currentValue), Long.valueOf(next)});
        animator.setEvaluator(animatorListener);
        animator.start();
    }

    /**
     * Takes effect in onDraw, which uses a translucent layer only when the value is not 1.
     */
    public void setViewAlpha(float alpha){
        this.viewAlpha = alpha;
        invalidate();
    }
    public void setGravidtyBottom(boolean gravity){
        this.gravityBottom = gravity;
    }

}
