/*
 * Click handler for the scrolling card's optimize button; it forwards the click to the provider's
 * problem view via onOptimizeClick.
 */
package com.alterel.ui.game;

import android.view.View;

class ScrollFixClickListener implements View.OnClickListener {

    final ScrollProblemViewProvider provider;
    
    ScrollFixClickListener(ScrollProblemViewProvider provider) {
        this.provider = provider;
    }
    
    @Override
    public void onClick(View v) {
        provider.problemView.onOptimizeClick();
    }

}
