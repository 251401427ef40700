/*
 * Sets a view's alpha through ViewHelper only on API 14 and later. Older devices are left
 * unchanged.
 */
package com.alterel.ui.widget;

import android.os.Build;
import android.view.View;

public class ViewCompatHelper {

    public static void setViewAlpha(View v, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            com.nineoldandroids.view.ViewHelper.setAlpha(v, alpha);
        }
    }
}
