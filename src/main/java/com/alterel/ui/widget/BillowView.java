/*
 * Draws a filled water level whose height follows currentLevel, with a sine-wave surface and
 * circles that rise through the water. setPercentage records the level now drawn as the start of a
 * new rise and sets the clamped target, and currentLevel interpolates linearly between the two by
 * elapsed over duration. startAnimation schedules a BillowTimerTask for this view on a daemon
 * Timer every 30 ms, while setPercentage with no timer running jumps straight to the target. The
 * fields shared with that timer thread are volatile, and the bubble list is locked, because both
 * the timer thread and the UI thread use them.
 */
package com.alterel.ui.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Memory gauge drawn as water: the level rises to the given percentage with a moving wave on
 * top, and a bubble is let go each time the level settles between 30% and 90%. In low mode the
 * water is drawn flat and no bubbles rise.
 */
public class BillowView extends View {

    /**
     * Each bubble climbs this many pixels per drawn frame, so how fast it rises depends on how
     * often the view is redrawn.
     */
    private static final int BUBBLE_RISE_PX = 4;

    /** Target level, 0 to 1. */
    volatile float progress;
    /** Level that the current rise started from. */
    private float fromProgress;
    /** Milliseconds run of the current rise. */
    volatile int elapsed;
    /** Milliseconds a rise lasts. */
    int duration = 1000;
    /** Set by setPercentage; the timer then starts a new rise. */
    volatile boolean resetPending;

    private boolean lowFlag;
    private Activity activity;
    private Timer timer;
    private final List<float[]> bubbles = new ArrayList<float[]>();
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    public BillowView(Context context) {
        this(context, null);
    }

    public BillowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0x66FFFFFF);
        bubblePaint.setColor(0x99FFFFFF);
        bubblePaint.setStyle(Paint.Style.STROKE);
        bubblePaint.setStrokeWidth(2f);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLowFlag(boolean low) {
        lowFlag = low;
        invalidate();
    }

    /**
     * @param percentage level from 0 to 1
     */
    public void setPercentage(float percentage) {
        // This is read before elapsed is zeroed, so a new rise starts from wherever the previous
        // one had got to, with no jump.
        fromProgress = currentLevel();
        elapsed = 0;
        progress = Math.max(0f, Math.min(1f, percentage));
        resetPending = true;
        // With no timer running, nothing would advance elapsed, so the level is set at once: reset
        // takes its start point, and marking elapsed as complete makes currentLevel return the
        // target.
        if (timer == null) {
            reset();
            elapsed = duration;
            postInvalidate();
        }
    }

    public void startAnimation() {
        if (timer != null) {
            return;
        }
        timer = new Timer("billow", true);
        timer.schedule(new BillowTimerTask(this), 0L, 30L);
    }

    public void stopAnimation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isAnimationStopped() {
        return timer == null;
    }

    final void reset() {
        fromProgress = currentLevel();
        elapsed = 0;
        resetPending = false;
        // reset also stops the timer once the hosting activity is finishing, so the timer does not
        // keep running for a closed screen.
        if (activity != null && activity.isFinishing()) {
            stopAnimation();
        }
    }

    final void emitBubble() {
        if (lowFlag || getWidth() == 0) {
            return;
        }
        // For example, a 300 px wide view gives a 12 px radius. The centre x falls in the middle
        // half of the width, and the bubble starts with its bottom at the view's bottom edge.
        float radius = getWidth() / 30f + 2f;
        synchronized (bubbles) {
            bubbles.add(new float[] { getWidth() * (0.25f + 0.5f * (float) Math.random()), getHeight() - radius, radius });
        }
    }

    final float currentLevel() {
        // A duration of 0 or less would divide by zero below, so in that case the target is
        // returned directly.
        if (duration <= 0 || elapsed >= duration) {
            return progress;
        }
        // For example, a rise from 0.2 to 0.8 with 250 of 1000 ms elapsed gives 0.2 + 0.6 * 250 /
        // 1000 = 0.35.
        return fromProgress + (progress - fromProgress) * elapsed / duration;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // This is the screen y of the surface: level 0 is at the bottom edge and level 1 at the
        // top.
        float surface = height * (1f - currentLevel());
        wavePath.reset();
        wavePath.moveTo(0, height);
        if (lowFlag) {
            wavePath.lineTo(0, surface);
            wavePath.lineTo(width, surface);
        } else {
            float amplitude = height / 40f + 1f;
            // The phase cycles every 2000 ms of uptime, and one full sine period spans the view's
            // width, so the wave shifts by one width every two seconds.
            double phase = (SystemClock.uptimeMillis() % 2000L) / 2000.0 * 2 * Math.PI;
            for (int x = 0; x <= width; x += 4) {
                wavePath.lineTo(x, surface + (float) (amplitude * Math.sin(phase + x * 2 * Math.PI / width)));
            }
            wavePath.lineTo(width, surface);
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);

        synchronized (bubbles) {
            // Walking backwards lets a bubble be removed without skipping the one after it.
            for (int i = bubbles.size() - 1; i >= 0; i--) {
                float[] bubble = bubbles.get(i);
                bubble[1] -= BUBBLE_RISE_PX;
                // A bubble is dropped once its top reaches the water surface, which also clears
                // bubbles at once when the level is low.
                if (bubble[1] - bubble[2] <= surface) {
                    bubbles.remove(i);
                } else {
                    canvas.drawCircle(bubble[0], bubble[1], bubble[2], bubblePaint);
                }
            }
        }
    }
}
