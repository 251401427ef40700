/*
 * Acts as both the item source and the message sink of an APK clean. getItem drains the shared
 * queue one APKModel at a time, and onMessage forwards three progress codes to the engine's
 * handler with their arguments unchanged.
 */
package com.alterel.junk.engine;

import com.alterel.cache.BaseJunkSource;
import com.alterel.cache.JunkItem;
import com.alterel.model.APKModel;
import com.alterel.scan3.ScanCallback;

import java.util.Queue;

/**
 * Hands the queued APK files to the clean task, each as a JunkItem tagged with its APKModel and
 * flagged 14 (a plain file delete), and
 * posts its events to the engine: 2 before a file is deleted (73), 3 a cleaned path (74), 4 the
 * result (75).
 */
class ApkTaskListener extends BaseJunkSource implements ScanCallback {
    final JunkEngineImpl engine;
    final Queue queue;

    ApkTaskListener(JunkEngineImpl engine, Queue queue) {
        super();
        this.engine = engine;
        this.queue = queue;
    }

    @Override
    public JunkItem getItem() {
        // poll removes the head, so each queued APK is handed out once; an empty queue makes
        // getItem return null.
        APKModel apk = (APKModel) queue.poll();
        if (apk == null) {
            return null;
        }
        JunkItem item = new JunkItem(14, apk.getPath(), apk);
        // The item's size is taken from the model, not measured here.
        item.size = apk.getSize();
        return item;
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        // Codes other than 2, 3 and 4 are dropped.
        switch (what) {
        case 2:
            engine.handler.sendMessage(engine.handler.obtainMessage(73, arg1, arg2, obj));
            break;
        case 3:
            engine.handler.sendMessage(engine.handler.obtainMessage(74, arg1, arg2, obj));
            break;
        case 4:
            engine.handler.sendMessage(engine.handler.obtainMessage(75, arg1, arg2, obj));
            break;
        }
    }
}
