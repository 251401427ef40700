/*
 * Pre-draw listener that keeps the fragment's list height in step with a measured view, taking
 * over only small drifts.
 */
package com.alterel.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alterel.util.DensityUtil;

class HeightAdjustListener implements ViewTreeObserver.OnPreDrawListener {
    final GameBoxContentFragment fragment;
    final View view;

    HeightAdjustListener(GameBoxContentFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        int currentHeight = view.getMeasuredHeight();
        int newHeight = 0;

        // Only small changes are applied; larger differences keep the stored height
        if (fragment.headerHeight != currentHeight) {
            int diff = Math.abs(fragment.headerHeight - currentHeight);
            int threshold = DensityUtil.dipToPx(5.0f);

            if (diff < threshold) {
                newHeight = currentHeight;
            } else {
                newHeight = fragment.headerHeight;
            }
        }

        // newHeight stays 0 when the heights already match, so nothing is written; a measured
        // height of 0 is never applied.
        if (newHeight != fragment.headerHeight && newHeight > 0) {
            ViewGroup.LayoutParams layoutParams = fragment.listView.getLayoutParams();

            layoutParams.height = newHeight;
            fragment.headerHeight = newHeight;
            fragment.listView.setLayoutParams(layoutParams);
        }

        // Returning true lets the current draw go ahead.
        return true;
    }
}
