/*
 * A RelativeLayout that calls its completion callback after every draw pass of its children, so
 * the callback runs on each redraw rather than once. With no callback set, it draws like a plain
 * RelativeLayout.
 */
package com.alterel.functionfragment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class JunkFragmentContainer extends RelativeLayout {
	public JunkFragmentContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public JunkFragmentContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JunkFragmentContainer(Context context) {
		super(context);
	}

	JunkCompleteCallback listener;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (listener != null) {
			listener.onComplete();
		}
	}

	public void setListener(JunkCompleteCallback listener) {
		this.listener = listener;
	}
}
