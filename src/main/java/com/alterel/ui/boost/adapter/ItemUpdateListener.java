/*
 * Callback through which list items report that their shown values changed.
 */
package com.alterel.ui.boost.adapter;

public interface ItemUpdateListener {
    public void onUpdate();
}
