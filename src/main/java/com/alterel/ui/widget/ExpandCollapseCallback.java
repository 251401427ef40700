/*
 * Callback pair, notified when a view expands and when it collapses.
 */
package com.alterel.ui.widget;

public interface ExpandCollapseCallback {
    public void onExpand();

    public void onCollapse();
}
