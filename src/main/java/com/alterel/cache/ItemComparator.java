/*
 * Orders junk items by first path in plain string order, placing an item whose path is empty or
 * missing before the other one.
 */
package com.alterel.cache;

import android.text.TextUtils;

import java.util.Comparator;

class ItemComparator
    implements Comparator
{

    final JunkGroupBuilder builder;

    ItemComparator(JunkGroupBuilder builder)
    {
        this.builder = builder;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareItems((JunkItem)obj, (JunkItem)obj1);
    }

    public int compareItems(JunkItem item, JunkItem other)
    {
        String path = item.getPath();
        String otherPath = other.getPath();
        if(TextUtils.isEmpty(path))
            return -1;
        if(TextUtils.isEmpty(otherPath))
            return 1;
        else
            return path.compareTo(otherPath);
    }
}
