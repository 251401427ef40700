/*
 * A TextView drawn on a pill-shaped background with a vertical two-color gradient. The
 * constructors set fixed padding and a transparent background. Each draw paints the rounded
 * rectangle first and the text on top. The paint, shader and corner radius are built once, on the
 * first draw, from the view's height at that time.
 */
package com.alterel.autostarts.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alterel.util.DensityUtil;

public final class RoundRectTextView extends TextView {

    private boolean initialized;
    private int radius;
    private Paint paint;

    public RoundRectTextView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initPadding();
    }

    public RoundRectTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPadding();
    }

    public RoundRectTextView(final Context context) {
        super(context);
        initPadding();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        // The shape is painted before super.onDraw so the text lies above it.
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    private void initPadding() {
        final int xpadding = DensityUtil.dipToPx(8.0F);
        final int ypadding = DensityUtil.dipToPx(3.0F);
        this.setPadding(xpadding, ypadding, xpadding, ypadding);
        // A transparent background leaves the rounded shape painted in onDraw as the only visible
        // background.
        this.setBackgroundColor(0);
    }

    /**
     * radius is half the height, so the ends are semicircles. With height 31 the radius is 15 and
     * the gradient spans 0 to 30, with the last row clamped to the end color. Later size changes
     * keep this radius and shader.
     */
    private void initPaint() {
        if (!initialized) {
            initialized = true;

            final int h = getHeight();
            radius = h / 2;

            paint = new Paint();
            paint.setAntiAlias(true);

            // 调色板
            int c1 = 0xffec6536, c2 = 0xffe94618;

            final Shader shader = new LinearGradient(0, 0, 0, radius * 2, c1, c2,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    private void drawBackground(final Canvas canvas) {
        initPaint();

        final int w = this.getWidth();
        final int h = this.getHeight();

        final RectF rect = new RectF(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
