/*
 * Click listener for the result fragment whose onClick is empty, so clicks on the bound view
 * trigger no action.
 */
package com.ixvatra.security.main;

import android.view.View;

class ResultEmptyClickListener implements View.OnClickListener {

    final MainResultFragment resultFragment;


    ResultEmptyClickListener(final MainResultFragment fragment) {
        resultFragment = fragment;
    }

    public void onClick(View view) {
    }
}
