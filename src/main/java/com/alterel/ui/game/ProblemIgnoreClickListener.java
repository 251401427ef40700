/*
 * Click handler for the style-2 card's ignore button; it forwards the click to the provider's
 * problem view by calling onIgnoreClick.
 */
package com.alterel.ui.game;

import android.view.View;

class ProblemIgnoreClickListener implements View.OnClickListener {

    final GameProblemViewProvider provider;
    
    ProblemIgnoreClickListener(GameProblemViewProvider provider) {
        this.provider = provider;
    }
    
    @Override
    public void onClick(View v) {
        provider.problemView.onIgnoreClick();
    }

}
