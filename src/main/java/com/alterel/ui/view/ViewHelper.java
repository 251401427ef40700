/*
 * Small static helpers for views. They toggle a popup anchored to the top-right of a view, make a
 * bitmap background tile, and turn off over-scroll glow on scroll and list views when the SDK
 * level supports it.
 */
package com.alterel.ui.view;

import android.annotation.TargetApi;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

public class ViewHelper {

    /**
     * The default offsets come from the view's size with integer math: a 400 by 100 view gives x =
     * (400 / 50) * 8 = 64 and y = 130.
     */
    public static void togglePopup(PopupWindow popupWindow, View v) {
        togglePopup(popupWindow, v, (v.getWidth() / 50) * 8 , (v.getHeight() * 13) / 10);
    }

    /**
     * Dismisses the popup if it is showing and shows it otherwise; a null popup is ignored.
     */
    public static void togglePopup(PopupWindow popupWindow, View v, int xOffset, int yOffset) {
        if (popupWindow == null)
            return ;

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, xOffset, yOffset);
        }
    }
    
    /**
     * Only BitmapDrawable backgrounds are changed; mutate keeps the tiling from affecting other
     * views that share the same drawable state.
     */
    public static void setRepeatBackground(View v) {
        Drawable background = v.getBackground();
        if (background == null)
            return ;
        if (background instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
            bitmapDrawable.mutate(); // make sure that we aren't sharing state anymore
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }
    
    /**
     * The runtime check keeps setOverScrollMode from being called below Gingerbread, where it does
     * not exist.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void disableOverScroll(ScrollView scrollView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        	scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void disableOverScroll(AbsListView listView) {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
    		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    	}
    }
}
