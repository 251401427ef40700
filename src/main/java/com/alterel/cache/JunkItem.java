package com.alterel.cache;

import com.drarivik.cleaner.bean.JunkInfoBase.FileType;

import java.util.ArrayList;
import java.util.List;

/**
 * One junk entry: paths to delete, flag bits picking the delete kind, and an optional tag.
 */
public class JunkItem
{

    public Integer flags;
    public int mode;
    public Object tag;
    public FileType fileType;
    public List paths;
    public long size;

    public JunkItem(int i, String s, Object obj)
    {
        flags = null;
        mode = 0;
        tag = null;
        size = 0L;
        fileType = FileType.Unknown;
        paths = new ArrayList();
        paths.add(s);
        flags = Integer.valueOf(i);
        tag = obj;
    }

    public JunkItem(int i, List list, Object obj, int j, FileType filetype, long l)
    {
        flags = null;
        mode = 0;
        tag = null;
        size = 0L;
        fileType = FileType.Unknown;
        paths = new ArrayList();
        // The caller's list is kept, not copied, so later changes to it show here.
        paths = list;
        tag = obj;
        mode = j;
        flags = Integer.valueOf(i);
        fileType = filetype;
        size = l;
    }

    public JunkItem(String s, Object obj, int i, int j)
    {
        flags = null;
        mode = 0;
        tag = null;
        size = 0L;
        fileType = FileType.Unknown;
        paths = new ArrayList();
        paths.add(s);
        tag = obj;
        mode = i;
        flags = Integer.valueOf(j);
    }

    /**
     * Leaves flags null; the group builder fills them in from the task priority.
     */
    public JunkItem(String s, Object obj, int i, FileType filetype, long l)
    {
        flags = null;
        mode = 0;
        tag = null;
        size = 0L;
        fileType = FileType.Unknown;
        paths = new ArrayList();
        paths.add(s);
        tag = obj;
        mode = i;
        fileType = filetype;
        size = l;
    }

    public JunkItem(List list, Object obj, int i, FileType filetype, long l)
    {
        flags = null;
        mode = 0;
        tag = null;
        size = 0L;
        fileType = FileType.Unknown;
        paths = new ArrayList();
        paths = list;
        tag = obj;
        mode = i;
        fileType = filetype;
        size = l;
    }

    /**
     * The first path stands for the whole item when sorting, grouping and reporting.
     */
    public String getPath()
    {
        return paths.isEmpty() ? null : (String)paths.get(0);
    }
}
