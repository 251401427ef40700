/*
 * Turns queued JunkItemGroup entries into JunkItem objects one getItem call at a time, and relays
 * scan progress events to the engine handler. getItem consumes the shared queue, reads the
 * engine's runningProcessNames and records paths in engine.cleanedPaths. The flags given at
 * construction are the base for every item's flags.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;
import com.alterel.cache.BaseJunkSource;
import com.alterel.cache.JunkItem;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.drarivik.cleaner.bean.JunkItemGroup;

import java.util.Queue;

class JunkQueueIterator extends BaseJunkSource implements ScanCallback
{
    /**
     * Holds JunkItemGroup entries; getItem removes them, so each group is turned into an item at
     * most once.
     */
    final Queue queue;
    final JunkEngineImpl engine;
    final int flags;

    JunkQueueIterator(JunkEngineImpl engine, Queue queue, int flags)
    {
        super();
        this.engine = engine;
        this.queue = queue;
        this.flags = flags;
    }

	@Override
	public JunkItem getItem() {
        // poll removes the head and returns null on an empty queue, so getItem returns null rather
        // than throwing once the groups run out.
        JunkItemGroup group = (JunkItemGroup)queue.poll();
        JunkItem result;
        AppJunkInfo appjunkinfo;
        int type;
        int itemFlags;
        boolean running;
        if(group == null)
        {
            result = null;
        } else
        {
            JunkInfoBase junkinfobase = group.getJunkInfo();
            // The cast requires every queued group to carry an AppJunkInfo; any other JunkInfoBase
            // subtype throws ClassCastException here.
            appjunkinfo = (AppJunkInfo)junkinfobase;
            type = group.getType();
            running = engine.runningProcessNames.contains(appjunkinfo.getPackageName());
            // bit 0 is always cleared; top-level or running apps also lose bits 1 and 2
            itemFlags = flags & 0xfffffffe;
            // Example: base flags 0x7 become 0x6 after bit 0 is cleared, then 0x0 for a depth-0 or
            // running app, whose file path is also added to engine.cleanedPaths.
            if(appjunkinfo.getDepth() == 0 || running)
            {
                itemFlags &= 0xfffffff9;
                engine.cleanedPaths.add(appjunkinfo.getFilePath());
            }
            // Paths and type come from the group, while file type and size come from its junk
            // info.
            result = new JunkItem(itemFlags, group.getPaths(), group, type, junkinfobase.getFileType(), junkinfobase.getSize());
        }
        return result;
	}

	@Override
	public void onMessage(int what, int arg1, int arg2, Object obj) {
        // Only events 2, 3 and 4 are forwarded, as messages 65, 66 and 67; the handler gets arg1,
        // arg2 and obj unchanged, and other event codes are dropped.
        switch(what)
        {
        case 2:
            engine.handler.sendMessage(engine.handler.obtainMessage(65, arg1, arg2, obj));
            break;

        case 3:
            engine.handler.sendMessage(engine.handler.obtainMessage(66, arg1, arg2, obj));
            break;

        case 4:
            engine.handler.sendMessage(engine.handler.obtainMessage(67, arg1, arg2, obj));
            break;
        }
	}
}
