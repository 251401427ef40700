/*
 * Background animation that shows the CPU temperature dropping by one degree per step over a
 * random number of steps, 300 ms apart, then signals completion.
 */
package com.alterel.ui.boost;

import com.alterel.common.RandomUtils;

class TempAnimation implements java.lang.Runnable {
    final BoostMainActivity activity;
    final ProgressCallback listener;

    TempAnimation(BoostMainActivity activity, ProgressCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        int until = RandomUtils.getRandomInRange(2, 4);
        // Example: a random value of 3 with temperature 50 shows 50, 49, 48 and 47, four messages;
        // type 14 selects the cooling text.
        for (int start = 0; start <= until; ++start) {
            String content = activity.scanCounter.getCpuContent(activity.context, activity.cpuTemperature - start, 14, true);
            listener.onMessage(content);
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        listener.onComplete();
    }
}
