/*
 * Touch listener that makes ClickableSpans in a TextView respond. It maps the touch point to a
 * character offset and runs the first span found there.
 */
package com.ixvatra.security.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class PathListTouchListener implements View.OnTouchListener {
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP ||
				action == MotionEvent.ACTION_DOWN) {
				TextView widget = (TextView) v;
				CharSequence text = widget.getText();
				Spannable buffer = Spannable.Factory.getInstance().
					newSpannable(text);
				TextView textView = widget;
		
				int x = (int) event.getX();
				int y = (int) event.getY();
		
				// Converts touch coordinates to layout coordinates: for example, x of 50 with 10
				// px left padding and no scroll becomes 40.
				x -= textView.getTotalPaddingLeft();
				y -= textView.getTotalPaddingTop();
		
				x += textView.getScrollX();
				y += textView.getScrollY();
		
				Layout layout = textView.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
		
				ClickableSpan[] links = buffer.getSpans(off, off, 
						ClickableSpan.class);
		
				// A DOWN over a link is consumed too, so the matching UP arrives here; only the UP
				// runs onClick.
				if (links.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						links[0].onClick(widget);
					}
					return true;
				}
		}
		return false;
	}
}
