/*
 * Handles messages for the feedback screen on the handler's thread. Only what == 0 is acted on;
 * any other value is ignored.
 */
package com.alterel.functionfragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alterel.lite.R;

class FeedbackHandler extends Handler {
    final FeedbackFragment fragment;

    FeedbackHandler(final FeedbackFragment outer) {
        this.fragment = outer;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0 reports a failed send. The progress bar and toast are skipped when the
                // fragment is no longer attached, but setSendingState(false) runs either way.
                if (!fragment.isDetached() && fragment.isAdded()) {
                    fragment.progressBar.setVisibility(View.GONE);
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                }

                fragment.setSendingState(false);
                break;
        }
    }
}
