/*
 * FileList backed directly by a String array. Every accessor reads the items field and throws
 * NullPointerException once clear has set it to null, so a cleared list cannot be reused. Indexes
 * outside the array throw ArrayIndexOutOfBoundsException.
 */
package com.alterel.util;

import java.util.Iterator;

/**
 * ArrayFileList是处理清理过程文件列表的媒介。
 */
class ArrayFileList implements FileList {
    /** Array of file entries (names).
     */
    protected String[] items = null;

    public ArrayFileList(String[] items) {
        if (items == null) {
            throw new NullPointerException(); 
        }
        // The array is kept by reference, so setItem writes show up in the caller's array until
        // truncate assigns the copyPrefix result.
        this.items = items;
    }

    /** Get an iterator over this list.
     * Returns an object that allows iterating over the objects in this list.  
     */
    @Override
    public Iterator iterator() {
        String[] array = this.items;
        if (array == null) {
            throw new NullPointerException();
        }
        return new StringArrayIterator(this, array);
    }

    @Override
    public int size() {
        String[] array = this.items;
        if (array == null) {
            throw new NullPointerException();
        }
        return this.items.length;
    }

    @Override
    public String getItem(int position) {
        String[] array = this.items;
        if (array == null) {
            throw new NullPointerException();
        }
        return this.items[position];           
    }

    @Override
    public void setItem(int position, String value) {
        String[] array = this.items;
        if (array == null) {
            throw new NullPointerException();
        }
        this.items[position] = value;
    }


    @Override
    public void truncate(int newSize) {
        String[] array = this.items;
        if (array == null) {
            throw new NullPointerException();
        }
        // Only shrinks the list. A newSize at or above the length changes nothing; for example,
        // truncate(5) on three items does nothing.
        if (array.length > newSize) {
            this.items = CleanFileUtils.copyPrefix(array, newSize);
        }
    }

    @Override
    public void clear() {
        this.items = null;
    }
}
