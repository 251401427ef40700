/*
 * Feeds the clean task from a shared queue of MediaFile objects and relays the task's callbacks to
 * the engine's handler. Each getItem call takes one file off the queue, so a file is handed out
 * only once.
 */
package com.alterel.junk.engine;

import com.alterel.cache.BaseJunkSource;
import com.alterel.cache.JunkItem;
import com.alterel.photomanager.MediaFile;
import com.alterel.scan3.ScanCallback;

import java.util.Queue;

/**
 * Hands the queued photos and audio files to the clean task, each as a JunkItem flagged 14 (a
 * plain file delete) and tagged with its
 * MediaFile, and posts its events to the engine: 2 before a file is deleted (77), 3 a cleaned path
 * (78), 4 the result (79).
 */
class MediaTaskListener extends BaseJunkSource implements ScanCallback {
    final JunkEngineImpl engine;
    final Queue queue;

    MediaTaskListener(JunkEngineImpl engine, Queue queue) {
        super();
        this.engine = engine;
        this.queue = queue;
    }

    @Override
    public JunkItem getItem() {
        // poll gives null once the queue is empty, and that null is returned unchanged.
        MediaFile media = (MediaFile) queue.poll();
        if (media == null) {
            return null;
        }
        JunkItem item = new JunkItem(14, media.getFilePath(), media);
        // The size is copied from the MediaFile, not read again from disk.
        item.size = media.getSize();
        return item;
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        // arg1, arg2 and obj are passed through untouched, and any other code is ignored.
        switch (what) {
        case 2:
            engine.handler.sendMessage(engine.handler.obtainMessage(77, arg1, arg2, obj));
            break;
        case 3:
            engine.handler.sendMessage(engine.handler.obtainMessage(78, arg1, arg2, obj));
            break;
        case 4:
            engine.handler.sendMessage(engine.handler.obtainMessage(79, arg1, arg2, obj));
            break;
        }
    }
}
