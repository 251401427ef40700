/*
 * BaseMainIcon subclass that draws one of two bitmaps centred in the view: the default junk icon,
 * or a clean bitmap once animateTo has set the cleaned flag. animateTo also sets the alpha of the
 * inherited bitmap paint and redraws. Both bitmaps are decoded with the inherited context.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.alterel.lite.R;

/**
 * Junk icon 
 */
public class MainJunkIcon extends BaseMainIcon {

    private Bitmap defaultBitmap;
    private Bitmap cleanBitmap;
    /**
     * Chooses the bitmap in onDraw, and is what isAnimating reports.
     */
    private boolean cleaned = false;


    public MainJunkIcon(Context context) {
        this(context, null);
    }

    public MainJunkIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.cm_home_icon_junk);
    }

    @Override
    public void setCleanBitmap(int resId) {
        // Only the first call decodes; later calls with another id are ignored.
        if (cleanBitmap == null) {
            cleanBitmap = BitmapFactory.decodeResource(context.getResources(),resId);
        }
    }

    @Override
    public boolean isAnimating() {
        return cleaned;
    }

    @Override
    public void animateTo(int alpha, boolean cleaned) {
        this.cleaned = cleaned;
        this.bitmapPaint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is drawn only when there is no icon text.
        if (!hasIconText()) {
            // Falls back to the default bitmap while no clean bitmap is set. Offsets use integer
            // halves of the bitmap size, e.g. view width 200 and bitmap width 75 put the left edge
            // at 100 - 37 = 63.
            if (cleaned && cleanBitmap != null) {
                canvas.drawBitmap(cleanBitmap,
                        (width/2f)-(cleanBitmap.getWidth()/2),
                        (height/2f)-(cleanBitmap.getHeight()/2), bitmapPaint);
            } else {
                canvas.drawBitmap(defaultBitmap,
                        (width/2f)-(defaultBitmap.getWidth()/2),
                        (height/2f)-(defaultBitmap.getHeight()/2), bitmapPaint);
            }
        }
    }
}
