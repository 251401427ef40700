/*
 * Orders ProcessInfoGeneric values ascending by state and then by start time.
 */
package com.alterel.watcher;

import java.util.Comparator;

/**
 * ordered by state, and last start time
 *
 */
class ProcessInfoComparator implements Comparator{

    ProcessInfoComparator(ProcessMemoryWatcherImpl parent){
        watcherImpl = parent;
    }

    public int compare(Object a, Object b){
        return compareByLevelAndTime((ProcessInfoGeneric)a, (ProcessInfoGeneric)b);
    }

    /**
     * Compare by process state first and start time second.
     */
    public int compareByLevelAndTime(final ProcessInfoGeneric a, final ProcessInfoGeneric b){
        // Example: with states 2 and 2 and start times 500 and 300, the result is 1, so the
        // earlier-started process sorts first. Equal state and time give 0.
        final int i1 = a.state;
        final int i2 = b.state;
        if(i1 > i2)
            return 1;
        else if(i1 < i2)
            return -1;
            else{
                final long m1 = a.startTime;
                final long m2 = b.startTime;
                if(m1 > m2)
                    return 1;
                else if(m1 < m2)
                         return -1;
                    else
                        return 0;
            }
    }
    
    final ProcessMemoryWatcherImpl watcherImpl;
};
