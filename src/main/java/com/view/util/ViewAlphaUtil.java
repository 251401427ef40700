/*
 * Static-only helper: the private constructor blocks instances, and setRotation passes the view
 * and the angle in degrees straight to ViewHelper.
 */
package com.view.util;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * View rotation setter that works on old Android versions too; hands on to nineoldandroids'
 * ViewHelper.
 */
public final class ViewAlphaUtil {

    private ViewAlphaUtil() {
    }

    public static void setRotation(View view, float degrees) {
        ViewHelper.setRotation(view, degrees);
    }
}
