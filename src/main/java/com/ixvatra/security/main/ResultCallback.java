/*
 * When the bound widget reports it has settled, starts the result fragment's content animation, so
 * content animates only after settling.
 */
package com.ixvatra.security.main;

import com.alterel.ui.widget.OnSettledCallback;

class ResultCallback implements OnSettledCallback {

    final MainResultFragment resultFragment;

    ResultCallback(final MainResultFragment fragment) {
        resultFragment = fragment;
    }

    @Override
    public void onSettled() {
        resultFragment.showContentAnimation();
    }
}
