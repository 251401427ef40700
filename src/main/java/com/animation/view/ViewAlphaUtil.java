/*
 * Static, stateless wrappers that pass each call straight to ViewHelper, keeping that dependency
 * in one place; the private constructor stops instances being made.
 */
package com.animation.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * View alpha, scale and pivot setters that work on old Android versions too; hands on to
 * nineoldandroids' ViewHelper.
 */
public final class ViewAlphaUtil {

    private ViewAlphaUtil() {
    }

    /**
     * Alpha runs from 0, fully transparent, to 1, fully opaque.
     */
    public static void setAlpha(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    public static void setScaleX(View view, float scale) {
        ViewHelper.setScaleX(view, scale);
    }

    public static void setScaleY(View view, float scale) {
        ViewHelper.setScaleY(view, scale);
    }

    public static void setPivotX(View view, float pivot) {
        ViewHelper.setPivotX(view, pivot);
    }

    public static void setPivotY(View view, float pivot) {
        ViewHelper.setPivotY(view, pivot);
    }
}
