/*
 * Callback handed a View to act on.
 */
package com.alterel.ui.widget;

import android.view.View;

public interface ViewCallback {
    
    public void onView(View view);
    
}
