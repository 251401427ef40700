/*
 * Handles callbacks from the useless-thumbnail scan. Paths are registered as USELESSTHUMBNAIL.
 * Items and results are posted to the engine handler as messages 8 and 9 unless the engine is
 * paused. The end message finishes the tracker and posts 32.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;
import com.alterel.util.ProgressTracker;

class UselessThumbnailListener implements ScanCallback {
    final JunkEngineImpl engine;

    private ProgressTracker ticker;

    UselessThumbnailListener(final JunkEngineImpl engine) {
        this.engine = engine;
        // This tracker is only ever finished in this class; no message resets or advances it.
        this.ticker = new ProgressTracker(new com.alterel.junk.engine.ProgressForwarder(engine), 0);
    }

    @Override 
    public void onMessage(int msgType, int arg1, int arg2, Object object) {
        switch (msgType) {
            case 1:
                engine.scanner.addPath(IJunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, (String) object);
                break;
            case 2:
                ticker.finish();
                engine.handler.sendEmptyMessage(32);
                break;
            case 6: {
                if (engine.scanPaused)
                    break;
                engine.handler.sendMessage(engine.handler.obtainMessage(8, arg1, arg2, object));
                break;
            }
            case 7: {
                if (engine.scanPaused)
                    break;
                engine.handler.sendMessage(engine.handler.obtainMessage(9, arg1, arg2, object));
                break;
            }
        }
    }
}
