/*
 * One pending dismissal: the row's position and its views, sortable so that higher positions come
 * first.
 */
package com.alterel.ui.widget;

import android.view.View;

class LockDismissItem implements Comparable {
    public int position;
    public View contentView;
    public View leftView;
    public View rightView;
    public View extraView;

    final LockAndDimissListTouchListener listener;

    public int compareByPosition(LockDismissItem other) {
        // The subtraction is reversed: comparing position 3 to 8 gives 5, so 8 sorts before 3.
        return other.position - position;
    }

    public int compareTo(Object obj) {
        return compareByPosition((LockDismissItem) obj);
    }

    public LockDismissItem(LockAndDimissListTouchListener listener, int position, View contentView, View leftView, View rightView) {
        this.listener = listener;
        this.position = position;
        this.contentView = contentView;
        this.leftView = leftView;
        this.rightView = rightView;
    }
}
