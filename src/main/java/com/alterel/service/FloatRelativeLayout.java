/*
 * RelativeLayout that wraps child drawing so drawing failures go to CrashHandler instead of
 * surfacing directly.
 */
package com.alterel.service;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixvatra.security.CrashHandler;

public class FloatRelativeLayout extends RelativeLayout {

    public FloatRelativeLayout(Context context) {
        super(context);
    }
    
    public FloatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public FloatRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            
            // A NullPointerException is rewrapped with the current child count and the original
            // message before it is reported; other exceptions are reported unchanged.
            if (e instanceof NullPointerException) {
                NullPointerException exception = new NullPointerException(" childCount == " 
                        + getChildCount() + ", dispatchDrawException = " + e.getMessage());
                CrashHandler.getInstance().reportExceptionWithRethrow(exception, true);
            } else {
                CrashHandler.getInstance().reportExceptionWithRethrow(e, true);
            }
        }
        
    }
    
}
