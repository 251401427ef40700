/*
 * Callback for LockAndDimissListTouchListener. It decides which rows may be swiped or dismissed
 * and whether the list is locked, and it is told of single and batch dismissals, resets and the
 * end of dismissal.
 */
package com.alterel.ui.widget;

import android.view.View;
import android.widget.ListView;

public abstract interface LockDismissListener
{
	public abstract boolean canDismissAt(int position);

	public abstract boolean canSwipeAt(int position);

	public abstract boolean isLocked();

	public abstract void onDismissFinished();

	public abstract void onItemDismissed(int position);

	public abstract void onItemReset(View firstView, View secondView,
									 View thirdView, View fourthView, int position);

	public abstract void onItemsDismissed(ListView listView,
										  int[] positions);
}
