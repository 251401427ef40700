/*
 * Draws a bitmap decoded from a resource at the center of the inherited icon drawing.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class BoostNormalIcon extends BaseBoostIcon {
    private Bitmap iconBitmap;
    public BoostNormalIcon(Context context) {
        this(context, null);
    }

    public BoostNormalIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes immediately but does not invalidate, so the bitmap appears on the next redraw.
     */
    public void setIconBmp(int resID) {
        iconBitmap = BitmapFactory.decodeResource(context.getResources(), resID);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (iconBitmap != null) {
            // Half the bitmap size is integer-divided: a 49-pixel bitmap in a 200-wide view starts
            // at x 76.
            canvas.drawBitmap(iconBitmap,
                    width / 2.0f - iconBitmap.getWidth() / 2,
                    height / 2.0f - iconBitmap.getHeight() / 2, ringPaint);
        }
    }
}
