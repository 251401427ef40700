/*
 * Consumes every touch on the view while the owning AutoStartProblem's optimizing flag is true,
 * and lets touches through otherwise.
 */
package com.alterel.ui.game;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final AutoStartProblem owner;

    TouchBlockListener(AutoStartProblem owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.optimizing;
    }
}
