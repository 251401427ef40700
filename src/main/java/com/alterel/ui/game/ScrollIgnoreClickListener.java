/*
 * Click handler for the scrolling card's ignore button; it forwards the click to the provider's
 * problem view by calling onIgnoreClick.
 */
package com.alterel.ui.game;

import android.view.View;

class ScrollIgnoreClickListener implements View.OnClickListener {

    final ScrollProblemViewProvider provider;
    
    ScrollIgnoreClickListener(ScrollProblemViewProvider provider) {
        this.provider = provider;
    }
    
    @Override
    public void onClick(View v) {
        provider.problemView.onIgnoreClick();
    }

}
