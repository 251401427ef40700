package com.alterel.util;

import android.view.View;

/**
 * View layout helpers of the space screen; -3 keeps a value as it is.
 */
public class ViewUtils {

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        DensityUtil.setMargins(view, left, top, right, bottom);
    }
}
