/*
 * Image view whose image alpha can be set on any API level and, when enabled, dims while pressed.
 * setAlphaCompat calls setAlpha below API 16 and calls setImageAlpha through reflection from API
 * 16 on. The touch handler uses pressedAlpha on ACTION_DOWN and restAlpha on ACTION_UP.
 */
package com.alterel.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.lang.reflect.Method;

/**
 * 控制图片显示
 * 
 */
public class AlphaImageView extends ImageView {
	
	/**
	 * Alpha values on the 0–255 scale; the defaults are fully opaque at rest and 0xa0 (160) while
	 * pressed.
	 */
	private int restAlpha = 0xff;
	private int pressedAlpha = 0xa0;
	private boolean enablePressed;
	
	public AlphaImageView(Context context) {
		super(context);
	}

	public AlphaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setAlphaCompat(int alpha) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
        	setAlpha(alpha);
        }else{
        	//调用16以上的方法
        	try{
        		Method method = ImageView.class.getMethod("setImageAlpha", int.class);
        		method.invoke(this, alpha);
        	}catch(Exception e){
        	}
        }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event, dimmed or not, still reaches the superclass, so clicks and long presses
		// keep working.
		if(!enablePressed) return super.onTouchEvent(event);
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			applyPressedAlpha();
			break;
		case MotionEvent.ACTION_UP:
			restoreAlpha();
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setEnablePressed(boolean enablePressed){
		this.enablePressed = enablePressed;
	}
	
	/**
	 * Applies the rest alpha at once, so the new resting look shows before any touch happens.
	 */
	public void setPerformAlpha(int restAlpha, int pressedAlpha){
		this.restAlpha = restAlpha;
		this.pressedAlpha = pressedAlpha;
		
		setAlphaCompat(this.restAlpha);
	}
	
	private void applyPressedAlpha(){
		setAlphaCompat(pressedAlpha);
	}
	
	private void restoreAlpha(){
		setAlphaCompat(restAlpha);
	}

}
