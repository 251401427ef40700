/*
 * Static helpers that move views or a window off hardware rendering through reflection, so the
 * calls also run on platform levels that lack those APIs. enableSoftwareLayer asks a view whether
 * it is hardware accelerated and, if so, gives it a software layer; disableHardwareAccel forwards
 * to it. disableHardwareAcceleration clears a private flag on the window's manager for one
 * platform level.
 */
package com.alterel.commonactivity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HardwareAccelUtils {
    
    /**
     * 
     * @param view 需要开启 SoftwareLayer 模式的View.
     */
    public static void enableSoftwareLayer(View view) {
        // Below API 11 the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            boolean bHardwareAccelerated = false;
            try {
                Method method = View.class.getMethod("isHardwareAccelerated");
                bHardwareAccelerated = (Boolean)method.invoke(view);
            } catch (Exception e) {
                // If the acceleration query fails, the view's layer is left untouched.
                return;
            }
            
            if (bHardwareAccelerated) {
                try {
                    Method method = View.class.getMethod("setLayerType", int.class, Paint.class);
                    method.invoke(view, View.LAYER_TYPE_SOFTWARE, null);
                } catch (Exception e) {
                }
            }
        }
    }

    
    /**
     * 关闭Activity 的 HardwareAcceleration
     */
    public static void disableHardwareAccel(View view) {
        enableSoftwareLayer(view);
    }

    public static void disableHardwareAcceleration(Activity activity) {
        // Only API 15 is handled; every other level returns at once, and any reflection failure is
        // swallowed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                WindowManager windowmanager = activity.getWindow().getWindowManager();
                // The private field is written only when the window manager's class has exactly
                // this name.
                if (windowmanager.getClass().getName().equals("android.view.Window$LocalWindowManager")) {
                    Class<?> c = Class.forName("android.view.Window$LocalWindowManager");
                    Field field = c.getDeclaredField("mHardwareAccelerated");
                    field.setAccessible(true);
                    field.setBoolean(windowmanager, false);
                }
            } catch (Exception e) {
            }
        }    
    }
}
