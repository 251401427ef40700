/*
 * Caches the default display's width and height in pixels, loaded together on first request
 * through the application context's WindowManager. Also offers a standalone check on circular int
 * ranges.
 */
package com.alterel.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixvatra.security.MoSecurityApplication;

public class ScreenMetrics {
    private static Object lock = new Object();
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * Checks that the circular range of count elements starting at start never decreases
     * and that its last element is not below its first one.
     */
    public static boolean isRotatedSorted(int[] values, int start, int count)
    {
        boolean sorted = false;
        // Null values, or a count outside 1..length, gives false. start must be a valid index,
        // because values[start] is read without wrapping.
        if (values != null && count >= 1 && count <= values.length)
        {
            int previous = values[start];
            for (int k = start + 1; k < start + count; k++)
            {
                // Indexes wrap past the end. For example, {3,4,1,2} from start 2 with count 4
                // reads 1,2,3,4 and is true, while from start 0 it fails at 1.
                int index = k % values.length;
                if (values[index] < previous)
                {
                    return false;
                }
                previous = values[index];
            }
            sorted = values[(start + count - 1) % values.length] >= values[start];
        }
        return sorted;
    }
    private static void loadScreenSize()
    {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
    public static int getScreenWidth() {
        // Once loaded, the value is returned without locking. The lock lets only one thread load,
        // and one call sets both sizes. The values are not refreshed after a rotation.
        if (screenWidth > 0) return screenWidth;
        synchronized (lock) {
            if ((0 == screenWidth) || (0 == screenHeight)) {
                loadScreenSize();                
            }
        }
        return screenWidth;
    }
    public static int getScreenHeight() {
        if (screenHeight > 0) return screenHeight;
        synchronized (lock) {
            if ((0 == screenWidth) || (0 == screenHeight)) {
                loadScreenSize();                
            }
        }
        return screenHeight;
    }
}
