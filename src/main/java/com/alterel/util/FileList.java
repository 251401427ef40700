/*
 * Mutable, iterable list of strings by index, which can be shrunk with truncate or released with
 * clear.
 */
package com.alterel.util;

/**
 * FileList是处理清理过程文件列表的媒介。
 */
public interface FileList extends Iterable<String> {

    public abstract String getItem(int index);

    public abstract void setItem(int index, String text);

    public abstract void truncate(int toSize);

    public abstract void clear();

    public abstract int size();
}
