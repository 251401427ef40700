/*
 * Shows a short hint as a floating system-alert window, picking one of four text views, its text
 * and its screen position by tip type. showTipConditionally builds the window parameters, adds the
 * shared tipView once and schedules a TipTimerTask that removes it after 7 seconds, while a
 * TipClickListener removes it on tap. show and showTip take the first-time path, updateTip
 * refreshes a clean-cache tip that is showing, and hide and hideTip remove the view and cancel the
 * timer.
 */
package com.alterel.commonactivity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.common.CommonUtils;

import java.util.Timer;

public class SystemDetailTip {

    /**
     * The _RIGHT variants and both move-app types anchor to the right edge; the others anchor to
     * the left.
     */
    public enum TIP_TYPE {
        TIP_TYPE_CLEAN_DATA, 
        TIP_TYPE_CLEAN_DATA_RIGHT,
        TIP_TYPE_STOP_TASK,
        TIP_TYPE_APP_MOVE_2SD,
        TIP_TYPE_APP_MOVE_2PHONE,
        TIP_TYPE_CLEAN_CACHE,
        TIP_TYPE_MANAGE_SPACE,
        TIP_TYPE_MANAGE_SPACE_RIGHT
    }

    WindowManager windowManager = null;
    RelativeLayout tipView = null;
    private Timer hideTimer;
    Context context;
    AppSettings tipPrefs;
    private DisplayMetrics displayMetrics;

    public SystemDetailTip(Context cxt) {
        context = cxt;
        tipPrefs = AppSettings.getInstance(context);
        windowManager = (WindowManager) cxt.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(cxt);
        tipView = (RelativeLayout) inflater.inflate(R.layout.system_detail_tip, null);
        displayMetrics = cxt.getResources().getDisplayMetrics();
    }

    public void showTipConditionally(String date, TIP_TYPE tipType, boolean firstTime) {
        // Nothing is shown while CommonUtils reports tips as blocked.
        if (!CommonUtils.isTipBlocked()) {
            // A first-time stop-task tip is shown only when its preference is enabled; every other
            // type, and any call with firstTime false, passes this check.
            if (!firstTime 
                || tipType != TIP_TYPE.TIP_TYPE_STOP_TASK 
                || tipPrefs.isStopTaskTipEnabled()) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // A system alert window floats above other apps; NOT_FOCUSABLE and NOT_TOUCH_MODAL
                // let key input and touches outside the tip reach the screen below.
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                lp.format = PixelFormat.RGBA_8888;
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                int x=0,y=0;
                // All four text views are hidden first because tipView is reused, so only the one
                // picked below ends up visible.
                tipView.findViewById(R.id.tv_clean_cache_tip).setVisibility(View.GONE);
                tipView.findViewById(R.id.tv_clean_data_tip).setVisibility(View.GONE);
                tipView.findViewById(R.id.tv_move_app_tip).setVisibility(View.GONE);
                tipView.findViewById(R.id.tv_stop_task_tip).setVisibility(View.GONE);
                            
                if(TIP_TYPE.TIP_TYPE_CLEAN_CACHE == tipType){     
                    TextView clealcacheView = (TextView)tipView.findViewById(R.id.tv_clean_cache_tip);
                    clealcacheView.setVisibility(View.VISIBLE);
                    // With a null or empty date the clean-cache text keeps what it last showed,
                    // which updateTip depends on when it passes null.
                    if(!TextUtils.isEmpty(date)){
                        String text = context.getString(R.string.system_detail_tip_clean_privacy_cache)+date; 
                        clealcacheView.setText(text);
                    }
                    // Offsets scale a 240-dpi layout by densityDpi: at 240 dpi on a 480-pixel-wide
                    // screen x is 480 - 400 = 80, and y is 580 on API 15 and up or 370 below.
                    x = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.widthPixels-displayMetrics.densityDpi*400/240 : displayMetrics.widthPixels-displayMetrics.densityDpi*400/240;
                    y = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*580/240: displayMetrics.densityDpi*370/240;
                    lp.gravity=Gravity.LEFT | Gravity.TOP;
                }else if(TIP_TYPE.TIP_TYPE_CLEAN_DATA == tipType || TIP_TYPE.TIP_TYPE_MANAGE_SPACE == tipType){          
                    TextView cleaner = (TextView)tipView.findViewById(R.id.tv_clean_data_tip);
                    cleaner.setVisibility(View.VISIBLE);
                    // A null date returns before the window is added or a timer is scheduled.
                    if(date==null){
                        return;
                    }
                    
                    int id = R.string.system_detail_tip_clean_data;
                    // Manage-space types use the manage-space string; the date is appended to
                    // either string.
                    if(TIP_TYPE.TIP_TYPE_MANAGE_SPACE == tipType) {
                        id = R.string.system_detail_tip_manage_space2;
                    }
                    
                    cleaner.setText(context.getString(id)+date);
                    // At 240 dpi x is 0 and y is 300 on API 15 and up or 200 below; at 480 dpi y
                    // doubles to 600 or 400.
                    x = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*0/240 : displayMetrics.densityDpi*0/240;
                    y = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*300/240: displayMetrics.densityDpi*200/240;
                    lp.gravity=Gravity.LEFT | Gravity.TOP;
                //向右显示
                }else if(TIP_TYPE.TIP_TYPE_CLEAN_DATA_RIGHT == tipType || TIP_TYPE.TIP_TYPE_MANAGE_SPACE_RIGHT == tipType){         
                    // The right-anchored data tips reuse the move-app text view.
                    TextView clealRighttip = (TextView)tipView.findViewById(R.id.tv_move_app_tip);
                    clealRighttip.setVisibility(View.VISIBLE);
                    if(date==null){
                        return;
                    }
                    
                    int id = R.string.system_detail_tip_clean_data;
                    if(TIP_TYPE.TIP_TYPE_MANAGE_SPACE_RIGHT == tipType) {
                        id = R.string.system_detail_tip_manage_space2;
                    }
                    
                    clealRighttip.setText(context.getString(id)+date);
                    x = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*0/240 : displayMetrics.densityDpi*0/240;
                    y = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*300/240: displayMetrics.densityDpi*200/240;
                    // With RIGHT gravity, x counts inward from the right edge of the screen.
                    lp.gravity=Gravity.RIGHT | Gravity.TOP;
                    
                }else if(TIP_TYPE.TIP_TYPE_APP_MOVE_2SD == tipType){         
                    // Unlike the data tips, the move-app tips need no date and set fixed text.
                    TextView appmoveRighttip = (TextView)tipView.findViewById(R.id.tv_move_app_tip);
                    appmoveRighttip.setVisibility(View.VISIBLE);
                    appmoveRighttip.setText(context.getString(R.string.system_detail_tip_move_app));                                  
                    x = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*0/240 : displayMetrics.densityDpi*0/240;
                    y = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*300/240: displayMetrics.densityDpi*200/240;
                    lp.gravity=Gravity.RIGHT | Gravity.TOP;
                    
                }else if(TIP_TYPE.TIP_TYPE_APP_MOVE_2PHONE == tipType){         
                    TextView appmoveRighttip = (TextView)tipView.findViewById(R.id.tv_move_app_tip);
                    appmoveRighttip.setVisibility(View.VISIBLE);
                    appmoveRighttip.setText(context.getString(R.string.system_detail_tip_move_app_2phone));                                   
                    x = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*0/240 : displayMetrics.densityDpi*0/240;
                    y = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*300/240: displayMetrics.densityDpi*200/240;
                    lp.gravity=Gravity.RIGHT | Gravity.TOP;
                }
                else if (TIP_TYPE.TIP_TYPE_STOP_TASK == tipType){
                    // The stop-task tip keeps its layout text; at 240 dpi it sits 250 pixels down
                    // on API 15 and up, 180 below.
                    TextView tip = (TextView)tipView.findViewById(R.id.tv_stop_task_tip);
                    tip.setVisibility(View.VISIBLE);            
                    x = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*0/240: displayMetrics.densityDpi*0/240;
                    y = (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? displayMetrics.densityDpi*250/240: displayMetrics.densityDpi*180/240;
                    lp.gravity=Gravity.LEFT | Gravity.TOP;
                }
                
                // A null type matches no branch: all text views stay hidden and x and y stay 0.
                lp.x = x;
                lp.y = y;
                // An attached view keeps its earlier window parameters; only its text and
                // visibility change.
                if (tipView.getParent() == null) { // 防止经常操作而重复添加
                    windowManager.addView(tipView, lp);
                }
                // A new Timer is stored in hideTimer on each call; its TipTimerTask removes the
                // tip after 7000 ms.
                hideTimer = new Timer();
                hideTimer.schedule(new TipTimerTask(this, tipType), 7000);

                // The click listener is replaced on each call so it carries the current tip type.
                tipView.setOnClickListener(new TipClickListener(this, tipType));
            }
        }
    }

    public void showTip(String date, TIP_TYPE tipType){
        // Passes firstTime true, so a stop-task tip also needs its preference enabled.
        showTipConditionally(date, tipType, true);
    }

    public void show(String date, TIP_TYPE tipType){
        showTip(date, tipType);
    }

    /** Updates the clean-cache tip while it shows; with none showing, no tip is shown. */
    public void updateTip(){
        if (tipView.getParent() != null) {
            // A null date keeps the current text, and firstTime false skips the stop-task
            // preference check.
            showTipConditionally(null, TIP_TYPE.TIP_TYPE_CLEAN_CACHE, false);
        }
    }

    public void hide(){
        hideTip();
    }

    public void hideTip(){
        // Removal runs only while the view is attached, so repeated calls do nothing; a failed
        // removal is printed and the timer is still cancelled.
        if(tipView.getParent()!= null) {
            try {
                windowManager.removeView(tipView);
            } catch (Exception e) {
                e.printStackTrace();
            }
           
            if (hideTimer != null) {
                hideTimer.cancel();
            }
        }
    }

}
