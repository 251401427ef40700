/*
 * Orders ProcessInfoGeneric values ascending by uptime divided by priority plus one, breaking ties
 * by state.
 */
package com.alterel.watcher;

import java.util.Comparator;

/**
 * compare between uptime/priority.
 *
 */
class ProcessRatioComparator implements Comparator
{
    ProcessRatioComparator(ProcessMemoryWatcherImpl parent){
        watcherImpl = parent;
    }

    public int compare(Object a, Object b)
    {
        return compareByRatio((ProcessInfoGeneric)a, (ProcessInfoGeneric)b);
    }

    /**
     * Compare by the ratio between uptime and priority first.
     * If the same, then compare the state.
     */
    public int compareByRatio(final ProcessInfoGeneric a, final ProcessInfoGeneric b)
    {
        // Adding one keeps a priority of 0 from dividing by zero. Example: uptime 100 at priority
        // 4 gives 20, which sorts before uptime 90 at priority 2, which gives 30.
        float cur1 = (float)a.uptime/(float)(a.priority + 1);
        float cur2 = (float)b.uptime/(float)(b.priority + 1);
        if(cur1 > cur2)
            return 1;
        else if(cur1 < cur2)
            return -1;
        else{
            final int i1 = a.state;
            final int i2 = b.state;
            if(i1 > i2)
                return 1;
            else if(i1 < i2)
                return -1;
            else
                return 0;
        }
    }
    
    final ProcessMemoryWatcherImpl watcherImpl;
};
