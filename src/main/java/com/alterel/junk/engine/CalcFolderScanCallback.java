/*
 * Turns folder-size scan messages into engine handler messages. A result for names[0] becomes code
 * 103, one for names[1] code 104, and message 2 becomes code 105. While engine.scanPaused is set,
 * nothing is posted for either path, and results for names[1] are also filtered by their sizes.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.SizeStat;
import com.alterel.scan3.ScanCallback;

/**
 * Reports folder-size results for exactly two watched paths, names[0] and names[1]. Results for
 * any other path are ignored.
 */
class CalcFolderScanCallback implements ScanCallback {
    final JunkEngineImpl engine;

    final String[] names;

    CalcFolderScanCallback(final JunkEngineImpl engine, final String[] names) {
        this.engine = engine;
        this.names = names;
    }

    @Override 
    public void onMessage(int msgType, int arg1, int arg2, Object object) {
        switch (msgType) {
            case 1: {
                if (object != null) {
                    // The cast expects every type 1 message to carry a SizeStat; the same object
                    // is then sent on unchanged.
                    SizeStat info = (SizeStat) object;
                    // info.path must not be null, or equals throws.
                    if (info.path.equals(names[0])) {
                        if (engine.scanPaused)
                            break;
                        // Posted whatever its sizes are, unlike the second path.
                        engine.handler.sendMessage(engine.handler.obtainMessage(
                            103, object));
                    } else if (info.path.equals(names[1])) {
                        if (engine.scanPaused)
                            break;
                        // Posted only when sizes[2] is non-zero and at least one of sizes[0] and
                        // sizes[1] is non-zero.
                        if ((info.sizes[0] != 0 || info.sizes[1] != 0)
                               && info.sizes[2] != 0) {
                            engine.handler.sendMessage(engine.handler
                                    .obtainMessage(
                                        104, object));
                        }
                    }
                }
                break;
            }
            case 2: {
                // Code 105 carries no data and is sent even while the scan is paused.
                engine.handler
                        .sendEmptyMessage(105);
                break;
            }
        }
    }
}
