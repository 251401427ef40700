/*
 * A RelativeLayout that shifts all of its children vertically while drawing, using an offset from
 * an attached ChildOffsetProvider. Each constructor registers SimilarMoveLayoutListener, which
 * sets offsetHolder's range from the shadow view's height after the first layout. Each
 * dispatchDraw then runs the provider's offset for child 0 through offsetHolder.interpolate and
 * translates the canvas by the result.
 */
package com.alterel.ui.space;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alterel.ui.resultpage.animation.InterpolatedValue;

public class SimilarManagerMoveView extends RelativeLayout {
	InterpolatedValue offsetHolder = new InterpolatedValue(0, 0, 0, 0, null);

	public SimilarManagerMoveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupLayoutListener();
	}

	public SimilarManagerMoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupLayoutListener();
	}

	public SimilarManagerMoveView(Context context) {
		super(context);
		setupLayoutListener();
	}

	private void setupLayoutListener() {
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new SimilarMoveLayoutListener(this));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// save and restore bracket the translate so the shift applies only to the children. With
		// no provider set, the children draw unshifted.
		canvas.save();
		if (drawListener != null) {
			float val = drawListener.getChildOffset(0);
			offsetHolder.interpolate(val);
			canvas.translate(0, offsetHolder.getValue());
		}
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	/**
	 * Set through setOnDrawChildListener; null means no shift.
	 */
	ChildOffsetProvider drawListener;

	public void setOnDrawChildListener(ChildOffsetProvider listener) {
		drawListener = listener;
	}
}
