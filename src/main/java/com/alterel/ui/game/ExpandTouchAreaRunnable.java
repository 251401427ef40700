/*
 * Enlarges the tappable area of an image view by 30 dp on every side by installing a TouchDelegate
 * on its parent.
 */
package com.alterel.ui.game;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import com.alterel.common.CommonUtils;

class ExpandTouchAreaRunnable implements Runnable {

    ExpandTouchAreaRunnable(GameGridAdapter adapter, ImageView imageView)
    {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void run()
    {
        Rect hitRect = new Rect();
        // getHitRect gives bounds in the parent's coordinates, as TouchDelegate needs, and
        // reflects the last layout, so results are only meaningful once the view has been laid
        // out.
        imageView.getHitRect(hitRect);
        hitRect.top = hitRect.top - CommonUtils.dpToPx(adapter.activity, 30F);
        hitRect.left = hitRect.left - CommonUtils.dpToPx(adapter.activity, 30F);
        hitRect.bottom = hitRect.bottom + CommonUtils.dpToPx(adapter.activity, 30F);
        hitRect.right = hitRect.right + CommonUtils.dpToPx(adapter.activity, 30F);
        TouchDelegate touchdelegate = new TouchDelegate(hitRect, imageView);
        // isInstance is false for a null parent or one that is not a View, so then no delegate is
        // set; a parent holds one delegate, so this replaces any earlier one.
        if (View.class.isInstance(imageView.getParent()))
            ((View)imageView.getParent()).setTouchDelegate(touchdelegate);
    }

    final GameGridAdapter adapter;
    final ImageView imageView;
}
