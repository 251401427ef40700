/*
 * Turns each JunkItemGroup polled from a shared queue into one JunkItem for the PathCleanTask. It
 * also forwards the task's callbacks to the engine handler with the args and object unchanged.
 */
package com.alterel.junk.engine;

import com.alterel.cache.BaseJunkSource;
import com.alterel.cache.JunkItem;
import com.alterel.cache.PathCleanTask;
import com.alterel.scan3.ScanCallback;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.drarivik.cleaner.bean.JunkItemGroup;

import java.util.Queue;

/**
 * Hands the queued leftover and temp folder groups to the clean task as JunkItems, with the task's
 * scan mask as their delete flags, and posts its events to the engine: 2 before a group is
 * deleted (69), 3 a cleaned path (70), 4 the result of a group (71).
 */
class RubbishTaskListener extends BaseJunkSource implements ScanCallback {
    final JunkEngineImpl engine;
    final Queue queue;
    final int flags;

    RubbishTaskListener(JunkEngineImpl engine, Queue queue, PathCleanTask task) {
        super();
        this.engine = engine;
        this.queue = queue;
        // The mask is read once, here. A later change to the task's mask does not reach items
        // built afterwards.
        this.flags = task.getScanMask();
    }

    @Override
    public JunkItem getItem() {
        JunkItemGroup group = (JunkItemGroup) queue.poll();
        if (group == null) {
            return null;
        }
        // The group must carry junk info, because its file type and size are read with no null
        // check. Every path of the group goes into the one item.
        JunkInfoBase info = group.getJunkInfo();
        return new JunkItem(flags, group.getPaths(), group, group.getType(), info.getFileType(), info.getSize());
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        // Codes other than 2, 3 and 4 are ignored.
        switch (what) {
        case 2:
            engine.handler.sendMessage(engine.handler.obtainMessage(69, arg1, arg2, obj));
            break;
        case 3:
            engine.handler.sendMessage(engine.handler.obtainMessage(70, arg1, arg2, obj));
            break;
        case 4:
            engine.handler.sendMessage(engine.handler.obtainMessage(71, arg1, arg2, obj));
            break;
        }
    }
}
