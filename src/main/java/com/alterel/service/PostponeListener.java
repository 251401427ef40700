/*
 * Receives postpone values from the info reporter. A positive value reschedules PermanentService's
 * one-shot timer task that many milliseconds ahead; zero or negative values are ignored.
 */
package com.alterel.service;

import com.alterel.kinfoc.PostponeCallback;

class PostponeListener implements PostponeCallback {
    final PermanentService service;

    PostponeListener(PermanentService s) {
        super();
        service = s;
    }

    @Override
    public void onPostpone(long postpone) {
        if (postpone > 0) {
            service.scheduleTimerTask(postpone);
        }
    }
}
