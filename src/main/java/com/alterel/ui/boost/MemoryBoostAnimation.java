/*
 * Background countdown that reports the activity's process memory shrinking in ten steps to the
 * progress callback, sleeping 50 ms between messages, then signals completion.
 */
package com.alterel.ui.boost;

import com.alterel.lite.R;
import com.ixvatra.security.util.FormatUtils;

class MemoryBoostAnimation implements java.lang.Runnable {

    final BoostMainActivity activity;
    final ProgressCallback listener;

    MemoryBoostAnimation(BoostMainActivity activity, ProgressCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        Long step = activity.processMemory / 10L;
        if(step <= 0L) {
            // a zero step would never reach the end of the countdown
            step = activity.processMemory > 0L ? activity.processMemory : 1L;
        }

        // Example: 1000 gives step 100 and messages 1000, 900, down to 0, eleven in all; 5 gives
        // step 5 and messages 5 and 0; zero gives a single message.
        for (Long remaining = activity.processMemory; remaining >= 0L; remaining = remaining - step) {
            String content = activity.scanCounter.formatString(activity.context, R.string.boost_memeory_item_boostting, FormatUtils.formatColoredSize(remaining, BoostUtils.getLevelColor(activity.processState)));
            listener.onMessage(content);
            // An interrupt is only printed, and the countdown keeps going.
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        listener.onComplete();
    }
}
