package com.alterel.junk.engine;

import com.alterel.scan3.CalcFolderInfo;
import com.alterel.scan3.ScanCallback;

/**
 * Reports folder-size results for exactly two watched paths, names[0] and names[1]. Results for
 * any other path are ignored.
 */
class MediaScanListener implements ScanCallback {
    final JunkEngineImpl engine;

    final String[] names;

    MediaScanListener(final JunkEngineImpl engine, final String[] names) {
        this.engine = engine;
        this.names = names;
    }

    @Override 
    public void onScanMessage(int msgType, int arg1, int arg2, Object object) {
        switch (msgType) {
            case 1: {
                if (object != null) {
                    CalcFolderInfo info = (CalcFolderInfo) object;
                    // info.path must not be null, or equals throws.
                    if (info.path.equals(names[0])) {
                        if (engine.scanPaused)
                            break;
                        engine.handler.sendMessage(engine.handler.obtainMessage(
                            103, object));
                    } else if (info.path.equals(names[1])) {
                        if (engine.scanPaused)
                            break;
                        // Posted only when values[2] is non-zero and at least one of values[0] and
                        // values[1] is non-zero.
                        if ((info.values[0] != 0 || info.values[1] != 0)
                               && info.values[2] != 0) {
                            engine.handler.sendMessage(engine.handler
                                    .obtainMessage(
                                        104, object));
                        }
                    }
                }
                break;
            }
            case 2: {
                engine.handler
                        .sendEmptyMessage(105);
                break;
            }
        }
    }
}
