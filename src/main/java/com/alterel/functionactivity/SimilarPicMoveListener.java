/*
 * Redraws the move view on every animation value update; the old value, new value and offset are
 * not read, so any change triggers a full invalidate of that view.
 */
package com.alterel.functionactivity;

import com.alterel.ui.resultpage.animation.ValueUpdateListener;
import com.alterel.ui.space.SimilarManagerMoveView;

class SimilarPicMoveListener implements ValueUpdateListener {
    final JunkSimilarPicActivity activity;
    final SimilarManagerMoveView moveView;

    SimilarPicMoveListener(JunkSimilarPicActivity activity, SimilarManagerMoveView moveView) {
        this.activity = activity;
        this.moveView = moveView;
    }

    @Override // com.alterel.ui.resultpage.animation.ValueUpdateListener
    public void onValueChanged(float oldValue, float newValue, float offset) {
        this.moveView.invalidate();
    }
}
