/*
 * Partially sorts the first maxCount elements of an array in place, so that the leastCount largest
 * end up at the tail in ascending order. It builds a max-heap through HeapAccessor, then
 * repeatedly swaps the root to the tail.
 */
package com.alterel.common;

import java.util.Arrays;

public class HeapSelector {

    public static boolean selectTop(Comparable[] array, int maxCount,
                                    int leastCount) {
        // A null array or a non-positive count returns false and leaves the array untouched.
        if (array == null || maxCount <= 0 || leastCount <= 0) {
            return false;
        }
        switch (maxCount) {
            // One element is already in place. Two are simply sorted ascending, which puts the
            // larger at index 1 whatever leastCount is.
            case 1: {
                return true;
            }
            case 2: {
                Arrays.sort(array, 0, 2);
                return true;
            }
            default: {
                HeapAccessor heap = new ComparableHeap(array, maxCount);
                return runHeapSelect(heap, leastCount);
            }
        }
    }

    /**
     * Children of index i are 2i+1 and 2i+2, and its parent is (i-1)/2, rounded down.
     */
    private static final int leftChild(int index) {
        return (index << 1) + 1;
    }

    private static final int rightChild(int index) {
        return (index << 1) + 2;
    }

    private static final int parentIndex(int index) {
        return (index - 1) >> 1;
    }

    /**
     * Moves the parent down while a child is larger, each time swapping it with the larger child,
     * until neither child within size beats it.
     */
    private static boolean siftDown(HeapAccessor heap, int parent) {
        int size = heap.size();

        while (true) {
            int left = leftChild(parent);
            int right = rightChild(parent);

            int swap = parent;

            if (left < size && heap.compare(parent, left) < 0) {
                swap = left;
            }

            if (right < size && heap.compare(swap, right) < 0) {
                swap = right;
            }

            if (swap == parent) {
                return true;
            }

            heap.swap(swap, parent);
            parent = swap;
        }
    }

    private static boolean heapify(HeapAccessor heap) {
        // The last internal node is the parent of the last element. For size 5, that is (4-1)>>1 =
        // 1, so indices 1 then 0 are sifted.
        int firstInternalNode = parentIndex(heap.size()
                - 1);
        for (int i = firstInternalNode; i >= 0; --i) {
            if (!siftDown(heap, i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each pass swaps the current maximum to the end of the heap. For size 5 and leastCount 2, it
     * swaps 0 with 4, shrinks to 4, sifts, then swaps 0 with 3 and stops, so slots 3 and 4 hold
     * the two largest. It also stops early once shrink reaches 0.
     */
    private static boolean popTop(HeapAccessor heap, int leastCount) {
        do {
            int toTail = heap.size() - 1;
            heap.swap(0, toTail);
            if (--leastCount > 0 && heap.shrink() > 0) {
                if (!siftDown(heap, 0)) {
                    return false;
                }
            }
            else {
                return true;
            }
        }
        while (true);
    }

    private static boolean runHeapSelect(HeapAccessor heap, int leastCount) {
        if (heap == null || heap.size() < 3 || leastCount == 0) {
            return false;
        }
        else if (!heapify(heap)) {
            return false;
        }
        return popTop(heap, leastCount);
    }

}
