/*
 * Describes one deletable unit: its paths, flag bits, mode, tag, file type and size. The first
 * path serves as its key for sorting, grouping and messages. Constructors that take a list keep
 * the caller's list rather than copying it. The two constructors without a flags argument leave
 * flags null for JunkGroupBuilder to fill.
 */
package com.alterel.cache;

import com.drarivik.cleaner.bean.JunkInfoBase.FileType;

import java.util.ArrayList;
import java.util.List;

public class JunkItem
{

    /**
     * Flags are null when built without a flags argument; FileDeleteTask unboxes them, so they
     * must be set before an item reaches it.
     */
    public Integer flags;
    public int mode;
    public Object tag;
    public FileType fileType;
    public List paths;
    public long size;

    public JunkItem(int flagBits, String path, Object itemTag)
    {
        flags = null;
        mode = 0;
        tag = null;
        size = 0L;
        fileType = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        flags = Integer.valueOf(flagBits);
        tag = itemTag;
    }

    public JunkItem(int flagBits, List pathList, Object itemTag, int itemMode, FileType filetype, long itemSize)
    {
        flags = null;
        mode = 0;
        tag = null;
        size = 0L;
        fileType = FileType.Unknown;
        paths = new ArrayList();
        // The caller's list replaces the fresh one, so later changes to that list show up in this
        // item.
        paths = pathList;
        tag = itemTag;
        mode = itemMode;
        flags = Integer.valueOf(flagBits);
        fileType = filetype;
        size = itemSize;
    }

    public JunkItem(String path, Object itemTag, int itemMode, int flagBits)
    {
        flags = null;
        mode = 0;
        tag = null;
        size = 0L;
        fileType = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        tag = itemTag;
        mode = itemMode;
        flags = Integer.valueOf(flagBits);
    }

    /**
     * This constructor leaves flags null.
     */
    public JunkItem(String path, Object itemTag, int itemMode, FileType filetype, long itemSize)
    {
        flags = null;
        mode = 0;
        tag = null;
        size = 0L;
        fileType = FileType.Unknown;
        paths = new ArrayList();
        paths.add(path);
        tag = itemTag;
        mode = itemMode;
        fileType = filetype;
        size = itemSize;
    }

    /**
     * This constructor leaves flags null and keeps the caller's list itself.
     */
    public JunkItem(List pathList, Object itemTag, int itemMode, FileType filetype, long itemSize)
    {
        flags = null;
        mode = 0;
        tag = null;
        size = 0L;
        fileType = FileType.Unknown;
        paths = new ArrayList();
        paths = pathList;
        tag = itemTag;
        mode = itemMode;
        fileType = filetype;
        size = itemSize;
    }

    public String getPath()
    {
        return paths.isEmpty() ? null : (String)paths.get(0);
    }
}
