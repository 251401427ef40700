/*
 * Turns media scan callbacks into engine work. Progress events drive a ProgressTracker that
 * forwards ticks through a ProgressForwarder, found files are posted as message 107, and audio
 * paths go to the scanner under MYAUDIO.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;
import com.alterel.util.ProgressTracker;

class TickCallback implements ScanCallback {

    final JunkEngineImpl engine;


    private ProgressTracker ticker;

    TickCallback(JunkEngineImpl engine) {
        this.engine = engine;
        this.ticker = new ProgressTracker(new ProgressForwarder(engine), 0);
    }

    @Override
    public void onMessage(int eventType, int valueA, int valueB,
                  Object object) {
        switch (eventType) {
            // On finish, the tracker is stopped before 106 is posted; 106 is the large-file scan
            // finish notice that lets the handler check for completion.
            case 1: {
                ticker.finish();
                engine.handler.sendEmptyMessage(106);
            }
            break;

            // Files found during a pause are dropped here, and the handler drops 107 again if a
            // pause starts after it is posted.
            case 3: {
                if (!engine.scanPaused) {
                    engine.handler.sendMessage(engine.handler.obtainMessage(107, object));
                }

            }
            break;

            // Event 4 starts ticking over sdkRoundCounter rounds at 1000 ms, then sets the
            // step count to valueA.
            case 4: {
                ticker.reset(engine.sdkRoundCounter,
                        1000, true);
                ticker.setStep(valueA);
            }
            break;

            case 2: {
                engine.scanner.addPath(IJunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO, (String) object);
            }
            break;

            case 5: {
                ticker.advance();
            }
            break;

            default:
                break;
        }

    }
}
