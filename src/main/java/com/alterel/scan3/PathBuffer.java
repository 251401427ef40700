/*
 * Hands out paths to scan one at a time, preferring paths added in batches over the initial array.
 * Batches go into a list that is read from its end, so the last added path comes out first; the
 * array is also consumed from its end. An optional batch limit caps how many non-empty batches are
 * accepted, tracked by a per-batch count that next decrements.
 */
package com.alterel.scan3;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class PathBuffer {
	private boolean limitReached;
    private boolean needGc;
    private String paths[];
    private int pathCount;
    private LinkedList buffer;
    private ArrayList batchSizes;
    private int batchLimit;
    final RubbishFileScanTask owner;

    PathBuffer(RubbishFileScanTask rubbishFileScanTask)
    {
		owner = rubbishFileScanTask;
        limitReached = false;
        needGc = true;
        paths = null;
        pathCount = 0;
        buffer = null;
        batchSizes = null;
        batchLimit = -1;
    }

    public void setPaths(String strings[])
    {
        paths = strings;
        if(paths != null)
            pathCount = paths.length;
        else
            pathCount = 0;
    }

    public void addBatch(List list)
    {
        if(list != null)
        {
            if(batchSizes != null)
            {
                int size = batchSizes.size();
                // Once the number of recorded batch counts reaches the limit, further lists are
                // dropped; with a limit of 0, every list is refused.
                if(size >= batchLimit)
                {
                    limitReached = true;
                    return;
                }
            }
            if(buffer == null)
                buffer = new LinkedList();
            if(!list.isEmpty())
            {
                if(batchSizes != null)
                    batchSizes.add(Integer.valueOf(list.size()));
                buffer.addAll(list);
            }
            // More than 128 buffered paths schedules a System.gc before the next array path is
            // returned.
            if(buffer.size() > 128)
                needGc = true;
        }
    }

    public String next()
    {
        if(batchSizes != null)
        {
            // Takes one from the newest batch count and discards counts already at zero; e.g.
            // counts [2, 0] become [1].
            do
            {
                if(batchSizes.isEmpty())
                    break;
                int size = ((Integer)batchSizes.remove(-1 + batchSizes.size())).intValue();
                if(size - 1 >= 0)
                {
                    batchSizes.add(Integer.valueOf(size - 1));
                    break;
                }
            } while(true);
        }
        if(buffer != null && !buffer.isEmpty())
            return (String)buffer.removeLast();
        // Array paths are taken only while HeapSelector.selectTop returns true, and each slot is
        // nulled after it is read.
        if(paths != null && pathCount > 0 && com.alterel.common.HeapSelector.selectTop(paths, pathCount, 1))
        {
            pathCount = pathCount - 1;
			String s = paths[pathCount];
            paths[pathCount] = null;
            // needGc starts out true, so the first array path triggers a collection.
            if(needGc)
            {
				System.gc();
                needGc = false;
            }
			return s;
        } else
        {
            return null;
        }
    }

    public int remaining()
    {
        int result = pathCount;
        if(buffer != null && !buffer.isEmpty())
            result += buffer.size();
        return result;
    }

    public boolean isEmpty()
    {
        boolean befmpty = true;

        if(pathCount > 0)
            befmpty = false;
        else
        if(buffer == null)
            befmpty = true;
        else
        {
            befmpty = buffer.isEmpty();
        }
        return befmpty;
    }

    public void setBatchLimit(int i)
    {
        // Every call resets the batch counts, and a negative limit turns tracking off.
        batchLimit = i;
        if(batchLimit >= 0)
            batchSizes = new ArrayList();
        else
            batchSizes = null;
    }
}
