/*
 * A plain View that registers a pre-draw listener when constructed. Subclasses get onLayoutReady
 * once before the first draw and again after each invalidateLayout. onMeasure turns any non-exact
 * measure spec into UNSPECIFIED of the same size.
 */
package com.alterel.ui.resultpage.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewInList extends View
{
	
	public ViewInList(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		registerPreDraw();
	}
	
	public ViewInList(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerPreDraw();
	}

	public ViewInList(Context context) {
		super(context);
		registerPreDraw();
	}
		
	/**
	 * Starts true so that the first pre-draw triggers onLayoutReady.
	 */
	boolean layoutPending = true;
	
	void registerPreDraw() {
		getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
	} 
	
	/**
	 * Called once before the next draw after layoutPending has been set.
	 */
	void onLayoutReady() {
		
	}
	
	void invalidateLayout() {
		// The flag must be set before invalidate, so the pre-draw of the redraw that follows sees
		// it.
		layoutPending = true;
		invalidate();
	}
	
	/**
	 * AT_MOST becomes UNSPECIFIED, and EXACTLY passes through. View's default measuring uses the
	 * suggested minimum size for UNSPECIFIED, so a non-exact dimension does not fill the offered
	 * space.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lWidthMeasureSpec = widthMeasureSpec		;
        int lHeightMeasureSpec = heightMeasureSpec;
        
        {
	        int specSize = MeasureSpec.getSize(lWidthMeasureSpec);
	        int specMode = MeasureSpec.getMode(lWidthMeasureSpec);
	        if(specMode!=MeasureSpec.EXACTLY) {
	        	lWidthMeasureSpec = MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.UNSPECIFIED);
	        }
        }
        
        {
	        int specSize = MeasureSpec.getSize(lHeightMeasureSpec);
	        int specMode = MeasureSpec.getMode(lHeightMeasureSpec);
	        if(specMode!=MeasureSpec.EXACTLY) {
	        	lHeightMeasureSpec = MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.UNSPECIFIED);
	        }
        }
		
		super.onMeasure(lWidthMeasureSpec, lHeightMeasureSpec);
	}
}
