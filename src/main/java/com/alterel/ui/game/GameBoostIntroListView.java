/*
 * A ListView that always measures tall enough to show every row, so it can sit inside a
 * ScrollView.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class GameBoostIntroListView  extends ListView {

	public GameBoostIntroListView(Context context) {
		super(context);
	}

	public GameBoostIntroListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GameBoostIntroListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 展开全部条目，便于嵌套在 ScrollView 中
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so shifting the size right by two keeps
		// it valid while leaving it practically unbounded.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
