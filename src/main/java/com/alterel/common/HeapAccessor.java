/*
 * Index-based view of heap storage that HeapSelector works through: it can count, shrink, compare
 * and swap.
 */
package com.alterel.common;

interface HeapAccessor {

    int size();

    int shrink();

    int compare(int i, int j);

    void swap(int i, int j);

}
