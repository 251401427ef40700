/*
 * Drains every junk item from the owner's path source at construction and splits them into
 * directory groups queued for nextTask. Items are sorted by path unless the owner runs
 * single-threaded. A later item joins the current group only when its path starts with the prefix
 * built from the group's first path; otherwise it opens a new group. Each nextTask call removes
 * one group and wraps it in a FileDeleteTask, so groups can run in parallel.
 */
package com.alterel.cache;

import com.alterel.scan3.CancelSignal;
import com.ixvatra.security.update.UpdateFiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

class JunkGroupBuilder
{

    private CancelSignal cancelFlag;
    final PathCleanTask owner;
    Queue groups;
    BaseJunkSource source;

    public JunkGroupBuilder(PathCleanTask pathcleantask, CancelSignal cancelsignal)
    {
        owner = pathcleantask;
        BaseJunkSource basejunksource;
        if(owner.callback instanceof BaseJunkSource)
            basejunksource = (BaseJunkSource)owner.callback;
        else
            basejunksource = null;
        source = basejunksource;
        groups = new LinkedList();
        cancelFlag = cancelsignal;
        buildGroups();
    }

    // items whose paths lie under the same directory end up in one group
    private void buildGroups()
    {
        ArrayList arraylist = new ArrayList();
        // Collection stops at the first null item or the first item with no paths.
        for(JunkItem junkitem = nextItem(); junkitem != null; junkitem = nextItem())
            arraylist.add(junkitem);

        String groupPath = null;
        // Without sorting, items under one directory land in one group only when they arrive one
        // after another.
        if(!owner.singleThread)
            Collections.sort(arraylist, new ItemComparator(this));
        String groupPrefix = null;
        List list = null;
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            JunkItem item = (JunkItem)iterator.next();
            boolean startsGroup = false;
            String path = item.getPath();
            // An item with a null path that comes before any group has started joins no group and
            // is dropped.
            if(groupPath != null)
            {
                if(!path.startsWith(groupPrefix) || list == null)
                    startsGroup = true;
                else
                    list.add(item);
            } else
            if(path != null)
                startsGroup = true;
            if(startsGroup)
            {
                groupPath = UpdateFiles.removeTrailingSeparator(path);
                groupPrefix = UpdateFiles.ensureTrailingSeparator(groupPath);
                list = new ArrayList();
                list.add(item);
                groups.add(list);
            }
        }

    }

    private JunkItem nextItem()
    {
        JunkItem junkitem = null;
        if(source != null)
        {
            junkitem = source.getItem();
            if(junkitem == null)
                junkitem = null;
            else
            if(junkitem.paths.isEmpty())
            {
                junkitem = null;
            } else
            {
                // Items without flags take the owner's priority. The default -17 has bit 0x10
                // clear, so the check below then resets the mode to 0.
                if(junkitem.flags == null)
                    junkitem.flags = Integer.valueOf(owner.priority);
                // the mode only applies when flag 0x10 is set
                if((junkitem.flags.intValue() & 0x10) == 0)
                    junkitem.mode = 0;
            }
        } else
        {
            // Without a BaseJunkSource, each path becomes an untagged item with mode 0 and the
            // owner's priority as its flags.
            String s = owner.callback.getPath();
            if(s == null)
                junkitem = null;
            else
                junkitem = new JunkItem(s, null, 0, owner.priority);
        }
        return junkitem;
    }

    public FileDeleteTask nextTask()
    {
        if(!groups.isEmpty())
        {
            // Each call removes one group, so once every group has been handed out the method
            // returns null.
            List list = (List)groups.poll();
            if(list != null)
                return new FileDeleteTask(owner, list, cancelFlag);
        }
        return null;
    }
}
