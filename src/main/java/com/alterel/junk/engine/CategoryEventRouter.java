/*
 * Routes callbacks from a multi-category junk scan to the engine. Progress messages pick one of
 * four ProgressTrackers by the scan type carried in arg1. Found paths are registered with the
 * engine's scanner under a data type derived from arg1. Items and results are posted to the engine
 * handler as messages 8 and 9. Items of scan type 2 with arg1 0 and at least 10485760 bytes (10
 * MiB) go to the optional delegate instead, or are dropped when there is no delegate and
 * passThrough is true.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;
import com.alterel.scan3.ScanResultPair;
import com.alterel.util.ProgressTracker;
import com.drarivik.cleaner.bean.JunkFileInfo;

class CategoryEventRouter implements ScanCallback {
    private ProgressTracker cacheTimer;
    private ProgressTracker sdTimer;
    private ProgressTracker bigFileTimer;
    private ProgressTracker apkTimer;

    /**
     * Optional; when it is null, large items fall back to the handler unless passThrough is set.
     */
    final ScanCallback delegate;
    /**
     * Read only when delegate is null: true drops large items, false posts them like any other
     * item.
     */
    final boolean passThrough;
    final JunkEngineImpl engine;

    CategoryEventRouter(final JunkEngineImpl engine, final ScanCallback delegate, final boolean passThrough) {
        this.engine = engine;
        this.delegate = delegate;
        this.passThrough = passThrough;
        this.cacheTimer = new ProgressTracker(new com.alterel.junk.engine.ProgressForwarder(engine), 0);
        this.sdTimer = new ProgressTracker(new com.alterel.junk.engine.ProgressForwarder(engine), 0);
        this.bigFileTimer = new ProgressTracker(new com.alterel.junk.engine.ProgressForwarder(engine), 0);
        this.apkTimer = new ProgressTracker(new com.alterel.junk.engine.ProgressForwarder(engine), 0);
    }

    @Override 
    public void onMessage(int msgType, int arg1, int arg2, Object object) {
        switch (msgType) {
            case 3:
                // getTimer needs arg1 in 0..3; any other value gives null here and in cases 4 and
                // 5.
                getTimer(arg1).reset(engine.sdkRoundCounter, getTimeoutMs(arg1), true);
                break;
            case 4:
                getTimer(arg1).setStep(arg2);
                break;
            case 5:
                getTimer(arg1).advance();
                break;
            case 1: {
                // arg1 4 maps to ADVERTISEMENT, 5 to TEMPFOLDER, and every other value to
                // APPLEFTOVER.
                IJunkRequest.EM_JUNK_DATA_TYPE type = IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER;
                if (4 == arg1) {
                    type = IJunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT;
                } else if (5 == arg1) {
                    type = IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER;
                }
                engine.scanner.addPath(type, (String) object);
                break;
            }
            case 2:
                // One end message finishes all four trackers, whichever categories ran, and only
                // then posts message 6.
                cacheTimer.finish();
                sdTimer.finish();
                bigFileTimer.finish();
                apkTimer.finish();
                engine.handler.sendEmptyMessage(6);
                break;
            case 10:
                // The delegate sees the message before the handler is told, and the handler is
                // told whether or not a delegate exists.
                if (null != delegate)
                    delegate.onMessage(msgType, arg1, arg2, object);
                engine.handler.sendMessage(engine.handler.obtainMessage(
                    27, object));
                break;
            case 11:
                engine.handler.sendMessage(engine.handler.obtainMessage(
                    26, object));
                break;
            case 12:
                engine.handler.sendMessage(engine.handler.obtainMessage(
                    31, object));
                break;
            case 6: {
                if (engine.scanPaused)
                    break;
                JunkFileInfo jFileInfo = (JunkFileInfo) object;
                // Example: a scan-type 2 item of 12,000,000 bytes with arg1 0 goes to the
                // delegate. The same item with arg1 1, or at 9,000,000 bytes, is posted as message
                // 8.
                if (jFileInfo.getScanType() == 2) {
                    if (arg1 == 0 && jFileInfo.getSize() >= 10485760) {
                        if (null != delegate) {
                            delegate.onMessage(msgType, arg1, arg2, object);
                        } else {
                            if (!passThrough)
                                engine.handler.sendMessage(engine.handler.obtainMessage(
                                        8, arg1, arg2, object));
                        }
                    } else {
                        engine.handler.sendMessage(engine.handler.obtainMessage(
                            8, arg1, arg2, object));
                    }
                } else {
                    engine.handler.sendMessage(engine.handler.obtainMessage(
                        8, arg1, arg2, object));
                }
                break;
            }
            case 7: {
                final ScanResultPair resultPair = (ScanResultPair) object;
                // The delegate receives only the JunkFileInfo half of the pair, while the handler
                // receives the whole ScanResultPair. Unlike case 6, this case has no pause check.
                JunkFileInfo jFileInfo = resultPair.second;
                if (jFileInfo.getScanType() == 2) {
                    if (arg1 == 0 && jFileInfo.getSize() >= 10485760) {
                        if (null != delegate) {
                            delegate.onMessage(msgType, arg1, arg2, jFileInfo);
                        } else {
                            if (!passThrough)
                                engine.handler.sendMessage(engine.handler.obtainMessage(
                                        9, arg1, arg2, object));
                        }
                    } else {
                       engine.handler.sendMessage(engine.handler.obtainMessage(
                           9, arg1, arg2, object));
                    }

                } else {
                    engine.handler.sendMessage(engine.handler.obtainMessage(
                        9, arg1, arg2, object));
                }
                break;
            }
        }
    }

    /**
     * Maps scan type 0 to the cache tracker, 1 to the SD tracker, 2 to the big-file tracker and 3
     * to the APK tracker; other values return null.
     */
    private ProgressTracker getTimer(final int scanType) {
        ProgressTracker timer = null;
        switch (scanType) {
            case 0:
                timer = cacheTimer;
                break;
            case 1:
                timer = sdTimer;
                break;
            case 2:
                timer = bigFileTimer;
                break;
            case 3:
                timer = apkTimer;
        }
        return timer;
    }

    /**
     * Only type 0 (2600) and type 2 (800) have a value. Types 1, 3 and any other type get 0, and
     * that 0 is what reset receives.
     */
    private int getTimeoutMs(final int scanType) {
        int timeoutMs = 0;
        switch (scanType) {
            case 0:
                timeoutMs = 2600;
                break;
            case 2:
                timeoutMs = 800;
                break;
        }
        return timeoutMs;
    }
}
