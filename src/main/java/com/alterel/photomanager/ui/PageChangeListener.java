/*
 * Declares one callback method that takes two int arguments and returns nothing.
 */
package com.alterel.photomanager.ui;

public interface PageChangeListener {

    void onPageChanged(int i, int j);
}
