/*
 * Click handler for the style-2 card's optimize button; it forwards the click to the provider's
 * problem view through onOptimizeClick.
 */
package com.alterel.ui.game;

import android.view.View;

class ProblemFixClickListener implements View.OnClickListener {

    final GameProblemViewProvider provider;
    
    ProblemFixClickListener(GameProblemViewProvider provider) {
        this.provider = provider;
    }
    
    @Override
    public void onClick(View v) {
        provider.problemView.onOptimizeClick();
    }

}
