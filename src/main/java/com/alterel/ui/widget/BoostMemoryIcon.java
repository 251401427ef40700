/*
 * Draws a memory-usage badge centered on the view: a filled circle, a percentage number with a
 * smaller percent sign beside it, and a "used" label underneath. The number comes either from
 * setPercentDirectly or, while an animation started by startAnimation2 runs, from the animation's
 * current value read on each draw. Text sizes and the label's width are measured in initPaints and
 * onContentSizeChanged, which fall back to default sizes when a size is still 0.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.alterel.lite.R;
import com.alterel.ui.boost.adapter.ItemUpdateListener;
import com.alterel.ui.resultpage.animation.FloatValueProvider;
import com.alterel.ui.resultpage.animation.ObjectAnimation;
import com.alterel.util.DensityUtil;

public class BoostMemoryIcon extends BaseBoostIcon {
    private int numberTextSize = DensityUtil.toPx(18);
    private int percentTextSize = DensityUtil.toPx(12);
    private int usedTextSize = DensityUtil.toPx(12);

    private Paint textPaint;
    private int numberHeight;
    private int percentHeight;
    private int percentWidth;
    private int numberWidth;
    private int usedTextWidth;

    private int percent;
    private String percentSign = "%";

    private String usedText;
    boolean animating;

    private Animation animation;

    public BoostMemoryIcon(Context context) {
        super(context);
        usedText = null;
        percent = 0;
    }

    public BoostMemoryIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        usedText = null;
        percent = 0;
    }

    @Override
    protected void onContentSizeChanged() {
        super.onContentSizeChanged();
        if (percentTextSize == 0) {
            percentTextSize = DensityUtil.toPx(15);
        }
        if (numberTextSize == 0) {
            numberTextSize = DensityUtil.toPx(18);
        }
        if (usedTextSize == 0) {
            usedTextSize = DensityUtil.toPx(12);
        }
        usedText = this.context.getResources().getString(
                R.string.boost_memory_item_used);
        // The widths are measured only once initPaints has created the paint, and both are
        // measured at the label text size.
        if (textPaint != null) {
            textPaint.setTextSize(usedTextSize);
            usedTextWidth = (int) (textPaint.measureText(usedText));
            percentWidth = (int) (textPaint.measureText(percentSign));
        }
    }

    @Override
    protected void initPaints() {
        super.initPaints();

        if (percentTextSize == 0) {
            percentTextSize = DensityUtil.toPx(15);
        }
        if (numberTextSize == 0) {
            numberTextSize = DensityUtil.toPx(18);
        }
        if (usedTextSize == 0) {
            usedTextSize = DensityUtil.toPx(12);
        }

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(numberTextSize);
        textPaint.setColor(0xEEFFFFFF);

        Rect rect = new Rect();
        // Only the first character of the number is measured, giving one digit's height for
        // vertical placement in onDraw.
        textPaint.getTextBounds(percent + "", 0, 1, rect);
        numberHeight = rect.height();

        textPaint.setTextSize(percentTextSize);
        textPaint.getTextBounds("%", 0, 1, rect);
        percentHeight = rect.height();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setColor(0xEEFFFFFF);
        textPaint.setTextSize(numberTextSize);
        textPaint.setShadowLayer(5, 3, 3, 0x33000000);

        // While animating, the number is truncated from the animation value and its width
        // remeasured every frame, so centering follows the changing digit count.
        if (animating) {
            percent = (int) getAnimatedPercent();
            updateNumberWidth();
        }

        if (0 != width) {
            canvas.drawCircle(width / 2.f, height / 2.f, width / 2.f, fillPaint);
        }

        // The number and sign are centered as a pair: with width 200, numberWidth 40 and
        // percentWidth 10, the number starts at 75 and the sign at 115, right after it.
        canvas.drawText(percent + "", (width - numberWidth - percentWidth) / 2.f,
                height / 2.f, textPaint);

        textPaint.setTextSize(percentTextSize);
        // Raising the sign's baseline by numberHeight minus percentHeight aligns its top with the
        // top of the larger digits.
        canvas.drawText(percentSign, (width + numberWidth - percentWidth) / 2.f, height
                / 2.f - numberHeight + percentHeight, textPaint);

        // The shadow is dropped so the label below the number draws without it.
        textPaint.clearShadowLayer();
        textPaint.setTextSize(usedTextSize);
        textPaint.setColor(0x99FFFFFF);
        canvas.drawText(usedText, (width - usedTextWidth) / 2.f,
                height / 2.f + numberHeight, textPaint);
    }

    private void updateNumberWidth() {
        textPaint.setTextSize(numberTextSize);
        numberWidth = ((int) (textPaint.measureText(percent + "")));
    }

    public void setPercentDirectly(int percent, int bgColor) {
        this.percent = percent;
        updateNumberWidth();
        setBgColor(bgColor);
        invalidate();
    }

    /**
     * Ignored while an animation is already running. Otherwise it runs a 300 ms linear animation
     * from start to end and passes the listener and index to BoostIconAnimListener.
     */
    public void startAnimation2(ItemUpdateListener ret, int start, int end,
            final int index) {
        if (!animating) {
            animating = true;
            animation = new ObjectAnimation(this, start, end);
            animation.setDuration(300);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new BoostIconAnimListener(this, ret, index));
            startAnimation(animation);
        }
    }

    /**
     * Stops the animation if one was created and removes pending messages with code 0 from the
     * inherited handler.
     */
    public void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * Returns 0 when no animation exists or the animation does not provide float values.
     */
    private float getAnimatedPercent() {
        float ret = 0.0f;

        if (null != animation && animation instanceof FloatValueProvider) {
            ret = ((FloatValueProvider) animation).getValue();
        }

        return ret;
    }

}
