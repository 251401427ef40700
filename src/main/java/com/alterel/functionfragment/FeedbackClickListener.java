/*
 * Sends clicks from either commit button to FeedbackFragment.submitFeedback. Clicks on any other
 * view id match no case and do nothing.
 */
package com.alterel.functionfragment;

import android.view.View;

import com.alterel.lite.R;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;
    FeedbackClickListener(final FeedbackFragment outer) {
        this.fragment = outer;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.editor_btn_commit:
                // no break here!
            case R.id.btn_commit:
                fragment.submitFeedback();
                break;
        }
    }
}
