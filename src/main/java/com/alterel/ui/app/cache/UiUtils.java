/*
 * Small static helpers for views and device checks: a finishing test that treats a null or
 * non-Activity context as not finishing, text setting that hides the view when the text is empty,
 * and a low-memory test.
 */
package com.alterel.ui.app.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alterel.func.process.ProcessMemoryUtils;

public class UiUtils {

    public static boolean isActivityFinishing(Context context) {
        boolean bool = false;
        if (context != null && (context instanceof Activity)) {
            bool = ((Activity) context).isFinishing();
        }
        return bool;
    }

    public static void setTextOrHide(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            setVisibilityIfChanged(tv, View.GONE);
        } else {
            setVisibilityIfChanged(tv, View.VISIBLE);
            tv.setText(text);
        }
    }

    public static void setVisibilityIfChanged(View v, int visibility) {
        if (v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }
    
    /**
     * 判断是否是低内存设备
     */
    public static boolean isLowMemoryDevice() {
        boolean isLowMemoryDevice = false;
        long totalMemory = ProcessMemoryUtils.getTotalMemory();
        // The total is divided by 1024 and compared with 512 * 1024 = 524288, so a total of
        // 536870912 gives 524288 and counts as low memory.
        boolean isLessMemory = totalMemory/1024L <= 512 * 1024;
        // Any device below API level 14 counts as low memory whatever its total.
        if(isLessMemory || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isLowMemoryDevice = true;
        }
        
        return isLowMemoryDevice;
    }

}
