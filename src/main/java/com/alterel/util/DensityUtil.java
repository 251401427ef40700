/*
 * Every result reads Resources.getSystem at call time, so it follows the current display and
 * orientation without a context. The many same-behaviour names all route through dpToPx,
 * setMargins or setViewSize, so a change to one of those changes all of its aliases. The layout
 * setters change a view's existing params in place and then set them back on the view.
 */
package com.alterel.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen size and density helpers that need no context (they read the device's display), and
 * layout helpers where -3 stands for "leave this value as it is".
 */
public class DensityUtil {

    /** Passed for a size or margin that must keep its current value. */
    public static final int UNCHANGED = -3;

    /** The reference screen (in dp) that scaleWidth and scaleHeight scale from. */
    private static final float BASE_WIDTH_DP = 360f;
    private static final float BASE_HEIGHT_DP = 640f;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Adds 0.5 before truncating, which rounds to nearest for positive values: 10dp at density
        // 1.5 gives (int) 15.5 = 15. For negative values it truncates toward zero: -2dp at 1.5
        // gives -2.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPxRounded(float dp) {
        // Math.round rounds -3.0 to -3, so -2dp at 1.5 gives -3 here where dpToPx gives -2.
        return Math.round(dp * metrics().density);
    }

    public static float dpToPxFloat(float dp) {
        return dp * metrics().density;
    }

    /** Pixels for large distances (fling speeds, thresholds), never under the dp value itself. */
    public static int dpToPxLarge(float dp) {
        // At densities below 1, dpToPx falls under the dp value, so this floors it there: 100dp at
        // 0.75 gives 100, not 75.
        return Math.max((int) dp, dpToPx(dp));
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    /** A width given on the 360dp-wide reference screen, in pixels of this screen. */
    public static int scaleWidth(float value) {
        // Uses the shorter side so the result is the same in both orientations: 180 on a 1080 by
        // 1920 screen gives 180 * 1080 / 360 = 540.
        return (int) (value * Math.min(getScreenWidth(), getScreenHeight()) / BASE_WIDTH_DP + 0.5f);
    }

    /** A height given on the 640dp-high reference screen, in pixels of this screen. */
    public static int scaleHeight(float value) {
        // Uses the longer side over 640: 64 on a 1080 by 1920 screen gives 64 * 1920 / 640 = 192.
        return (int) (value * Math.max(getScreenWidth(), getScreenHeight()) / BASE_HEIGHT_DP + 0.5f);
    }

    /** A text size in sp given on the reference screen, grown or shrunk with the screen width. */
    public static int scaleTextSize(float sp) {
        // Takes the shorter side in dp: 1080 px at density 3 is 360 dp, so 14 sp stays 14; at 720
        // dp it becomes 28, and the result is never below 1.
        float widthDp = Math.min(getScreenWidth(), getScreenHeight()) / metrics().density;
        return Math.max(1, (int) (sp * widthDp / BASE_WIDTH_DP + 0.5f));
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's dimen by name and falls back to 25dp when it is absent.
        return id > 0 ? res.getDimensionPixelSize(id) : dpToPx(25);
    }

    /** mdpi or lower. */
    public static boolean isLowDensity() {
        // DENSITY_MEDIUM is 160 dpi, so both ldpi and mdpi count as low.
        return metrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
    }

    /** Smallest side of 600dp or more. */
    public static boolean isTabletDevice() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size bits run from small to xlarge, so this takes both large and xlarge.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Diagonal of the screen in inches. */
    public static double getScreenSizeInches() {
        DisplayMetrics dm = metrics();
        // xdpi and ydpi are physical dots per inch on each axis: 1080 and 1920 at 400 give 2.7 and
        // 4.8 inches, a diagonal of about 5.5.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    /** Sets the view's margins; -3 keeps a side as it is. Views without margins are left alone. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Params without margins, and missing params, are left untouched rather than replaced.
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        if (left != UNCHANGED) mlp.leftMargin = left;
        if (top != UNCHANGED) mlp.topMargin = top;
        if (right != UNCHANGED) mlp.rightMargin = right;
        if (bottom != UNCHANGED) mlp.bottomMargin = bottom;
        // Set back so the view lays itself out again with the new values.
        view.setLayoutParams(mlp);
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        setMargins(view, left, top, right, bottom);
    }

    /** Sets the view's width and height; -3 keeps one as it is. */
    public static void setViewSize(View view, int width, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no params gets new ones, with UNCHANGED turned into WRAP_CONTENT since there
        // is no old value to keep.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width == UNCHANGED ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                    height == UNCHANGED ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        } else {
            if (width != UNCHANGED) lp.width = width;
            if (height != UNCHANGED) lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    public static void setLayoutSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    public static void setLayoutParams(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    public static void setViewLayoutHeight(View view, int width, int height) {
        setViewSize(view, width, height);
    }
}
