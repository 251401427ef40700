/*
 * Adds an integer type and count to a cache item carried in callback messages.
 */
package com.alterel.cache;

public class CacheItemEx extends CacheItem
{

    public int type;
    public int count;

    public CacheItemEx(String s, Object obj, int i, int j)
    {
        super(s, obj);
        type = i;
        count = j;
    }
}
