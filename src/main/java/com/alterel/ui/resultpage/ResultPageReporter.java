package com.alterel.ui.resultpage;

/**
 * Counts how long a result page stays on screen: the time runs from each resume to the next pause.
 */
public class ResultPageReporter extends ElapsedTimer {

    @Override
    public void resume() {
        // The first resume starts the count; ElapsedTimer.resume ignores calls before a start.
        if (startTime == 0) {
            start();
        } else {
            super.resume();
        }
    }

    public void pause() {
        stop();
    }
}
