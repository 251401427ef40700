/*
 * Holds a list of paths seeded with one path, plus an arbitrary tag; getPath returns the first
 * path, or null once the list is empty.
 */
package com.alterel.cache;

import java.util.ArrayList;
import java.util.List;

public class CacheItem
{

    public List paths;
    public Object tag;

    public CacheItem(String s, Object obj)
    {
        paths = new ArrayList();
        tag = null;
        paths.add(s);
        tag = obj;
    }

    public String getPath()
    {
        return paths.isEmpty() ? null : (String)paths.get(0);
    }
}
