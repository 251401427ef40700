/*
 * Lets a pinned-header list query header state, bind and offset the header, and count groups.
 */
package com.alterel.ui.widget;

import android.view.View;

public interface PinnedHeaderAdapter {

    int getHeaderState(int groupPosition, int childPosition);

    void configureHeader(View header, int groupPosition);

    void setHeaderOffset(View header, float x, float y);

    int getGroupCount();
}
