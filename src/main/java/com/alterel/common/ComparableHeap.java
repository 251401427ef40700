/*
 * Adapts a Comparable array to HeapAccessor, so HeapSelector can heap-select in place using
 * natural ordering. Only the first size slots belong to the heap. shrink drops the last slot by
 * decrementing size without touching the array.
 */
package com.alterel.common;

class ComparableHeap implements HeapAccessor {

    private final Comparable[] items;
    private int size = 0;

    public ComparableHeap(Comparable[] array, int size) {
        this.items = array;
        this.size = size;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public int shrink() {
        return --this.size;
    }

    @Override
    public int compare(int i, int j) {
        Comparable ci = this.items[i];
        Comparable cj = this.items[j];
        return (ci.compareTo(cj));
    }

    @Override
    public void swap(int i, int j) {
        Comparable temp = this.items[i];
        this.items[i] = this.items[j];
        this.items[j] = temp;
    }

}
