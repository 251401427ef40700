/*
 * Stores strings in a linked list of ArrayLists, each holding at most CHUNK_SIZE items, and hands
 * them back newest first. addAll fills the chunk at the head and pushes a fresh chunk onto the
 * head when that chunk is full. poll takes the last item of the head chunk and drops the chunk
 * once it empties. The chunk list is created on the first addAll that has items.
 */
package com.alterel.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class ChunkedStringQueue
{
    static final int CHUNK_SIZE = 24;
    LinkedList chunks;

    public ChunkedStringQueue()
    {
        chunks = null;
    }

    /**
     * Example: after addAll([a, b]) and then addAll([c]), poll returns c, then b, then a, then
     * null.
     */
    public String poll()
    {
        String topElement = null;
        if (isEmpty())
        {
            return null;
        }
        List lastChunk = (List) chunks.peek();
        int lastItemIdx = lastChunk.size() - 1;
        topElement = (String) lastChunk.get(lastItemIdx);
        lastChunk.remove(lastItemIdx);

        if (lastChunk.isEmpty())
        {
            chunks.removeFirst();
        }

        return topElement;
    }

    public boolean isEmpty()
    {

        if (null == chunks || chunks.isEmpty())
        {
            return true;
        }
        // With more than one chunk the head cannot be empty. poll removes a head once it empties,
        // and addAll only opens a chunk that it then fills.
        if (chunks.size() > 1)
        {
            return false;
        }
        List chunk = (List) chunks.peek();
        if (null == chunk || chunk.isEmpty())
        {
            return true;
        }
        return false;
    }

    public void addAll(java.util.List src)
    {
        if (null == src || src.isEmpty())
        {
            return;
        }
        if (null == chunks)
        {
            chunks = new LinkedList();
        }
        Iterator i = src.iterator();

        ArrayList lastChunk = null;

        if (chunks.isEmpty())
        {
            lastChunk = new ArrayList();
            chunks.addFirst(lastChunk);
        }
        else
        {
            lastChunk = (ArrayList) chunks.peek();
            if (lastChunk.size() >= CHUNK_SIZE)
            {
                lastChunk = new ArrayList();
                chunks.addFirst(lastChunk);
            }
        }

        while (i.hasNext())
        {
            if (lastChunk.size() >= CHUNK_SIZE)
            {
                lastChunk = new ArrayList();
                chunks.addFirst(lastChunk);
            }
            lastChunk.add(i.next());
        }
    }
}
