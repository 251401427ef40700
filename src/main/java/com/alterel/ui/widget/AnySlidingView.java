/*
 * A FrameLayout overlay that holds one content view, inflated from the contentView attribute or
 * set later, and shows it over a translucent black background. setOpen is the only change of
 * state. Opening tints the background from maskDim, makes the layer visible, slides the content up
 * from one content height below and calls onOpened. Closing hides the layer and calls onClosed.
 * While the layer is open, onTouchEvent consumes every touch so nothing beneath reacts.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.alterel.res.StyleableIds;

/**
 * Layer over the screen that slides its content in from the bottom over a dimmed mask. While it
 * is closed it is gone and takes no touches; while open, a tap on the mask closes it when
 * closeOnTapEnabled is set.
 */
public class AnySlidingView extends FrameLayout {

    /**
     * Told when the layer opens or closes.
     */
    public interface OnInteractListener {
        void onOpened();

        void onClosed();
    }

    private View content;
    private boolean opened;
    private boolean closeOnTap = true;
    private float maskDim = 0.5f;
    private OnInteractListener interactListener;

    public AnySlidingView(Context context) {
        this(context, null);
    }

    public AnySlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AnySlidingView);
        int contentLayout = a.getResourceId(StyleableIds.AnySlidingView_contentView, 0);
        // When an attribute is absent, the field initialisers stay as defaults: tap-to-close is on
        // and the mask is half dimmed.
        closeOnTap = a.getBoolean(StyleableIds.AnySlidingView_closeOnTapEnabled, closeOnTap);
        maskDim = a.getFloat(StyleableIds.AnySlidingView_maskDim, maskDim);
        a.recycle();
        if (contentLayout != 0) {
            content = LayoutInflater.from(context).inflate(contentLayout, this, false);
            addView(content);
        }
        // The layer starts out GONE, so it matches opened being false.
        setVisibility(View.GONE);
    }

    /**
     * Any earlier content view is removed, so the layer holds at most one, and the slide-in and
     * hit test always use the newest.
     */
    public void setContent(View view, FrameLayout.LayoutParams params) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, params);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        interactListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpen(boolean open) {
        // A repeated call with the same state returns early, so listeners hear each open or close
        // only once.
        if (open == opened) {
            return;
        }
        opened = open;
        if (open) {
            // With the default maskDim of 0.5, the alpha is (int)(127.5) = 127 on black.
            setBackgroundColor(Color.argb((int) (255 * maskDim), 0, 0, 0));
            setVisibility(View.VISIBLE);
            if (content != null) {
                TranslateAnimation slideIn = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
                slideIn.setDuration(250L);
                content.startAnimation(slideIn);
            }
            if (interactListener != null) {
                interactListener.onOpened();
            }
        } else {
            setVisibility(View.GONE);
            if (interactListener != null) {
                interactListener.onClosed();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!opened) {
            return false;
        }
        // Only the up event is tested, so a gesture that ends outside the content closes the
        // layer. The hit test compares against the content's layout bounds, which are in this
        // view's coordinates.
        if (event.getAction() == MotionEvent.ACTION_UP && closeOnTap && !isOnContent(event)) {
            setOpen(false);
        }
        return true;
    }

    private boolean isOnContent(MotionEvent event) {
        return content != null && event.getX() >= content.getLeft() && event.getX() < content.getRight()
                && event.getY() >= content.getTop() && event.getY() < content.getBottom();
    }
}
