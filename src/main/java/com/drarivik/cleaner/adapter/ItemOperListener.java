/*
 * Callback that a row uses to report selection changes and confirmed removals.
 */
package com.drarivik.cleaner.adapter;

import com.drarivik.cleaner.bean.UninstallMultiItem;

public interface ItemOperListener {
    void onSelectionChanged();

    void onItemRemoved(UninstallMultiItem item);
}
