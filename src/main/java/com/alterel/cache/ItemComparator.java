package com.alterel.cache;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Orders items by their first path, with an empty path sorting first.
 */
class ItemComparator
    implements Comparator
{

    final JunkGroupBuilder builder;

    ItemComparator(JunkGroupBuilder junkgroupbuilder)
    {
        builder = junkgroupbuilder;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareItems((JunkItem)obj, (JunkItem)obj1);
    }

    public int compareItems(JunkItem junkitem, JunkItem junkitem1)
    {
        String s = junkitem.getPath();
        String s1 = junkitem1.getPath();
        // When both paths are empty this returns -1 either way, so the ordering is not symmetric.
        if(TextUtils.isEmpty(s))
            return -1;
        if(TextUtils.isEmpty(s1))
            return 1;
        else
            return s.compareTo(s1);
    }
}
