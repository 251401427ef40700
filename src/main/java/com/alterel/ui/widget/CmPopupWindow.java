/*
 * Builds a PopupWindow with no background, outside touches enabled, the input method allowed and a
 * show animation style. When it has a content view, touch and key listeners bound to the popup are
 * attached to that view.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.alterel.lite.R;

public class CmPopupWindow extends PopupWindow {
    public CmPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmPopupWindow() {
        // contentView is null here, so the main constructor skips the content view setup.
        this(null, 0, 0);
    }

    public CmPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    public CmPopupWindow(View contentView, int width, int height,
            boolean focusable) {
        super(contentView, width, height, focusable);

        setBackgroundDrawable(null);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        if (contentView != null) {
            contentView.setFocusableInTouchMode(true);

            setupTouchDismiss(contentView);
        }

        this.setAnimationStyle(R.style.menushow);

        // Applies the settings above to the popup if it is already showing.
        update();
    }

    private void setupTouchDismiss(final View contentView) {
        contentView.setOnTouchListener(new PopupDismissListener(this,
                contentView));

        contentView.setOnKeyListener(new PopupDismissKeyListener(this));
    }

    /**
     * Strict comparisons against the view's edges make a point exactly on an edge count as
     * outside: with left 0 and right 100, x 100 is outside.
     */
    final boolean isPointInView(float x, float y, View view) {
        return (view.getLeft() < x && view.getRight() > x
                && view.getTop() < y && view.getBottom() > y);
    }
}
