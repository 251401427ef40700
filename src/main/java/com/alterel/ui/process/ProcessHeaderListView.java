/*
 * Custom RelativeLayout that builds its children in code. It holds a TouchListView filling the
 * parent with no dividers and no over-scroll, and a wrap-content RelativeLayout pinned to the top.
 * Both constructors run init. Scroll events go to a StickyHeaderScrollListener that is given this
 * view. Adapter, item clicks and entry animation are passed through to the inner list.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alterel.ui.view.ViewHelper;
import com.alterel.ui.widget.TouchListView;

public class ProcessHeaderListView extends RelativeLayout {
	
	TouchListView listView;
	int headerHeight;
	public ProcessHeaderListView(Context context) {
		super(context);
		init(context);
	}
	public ProcessHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	ProcessSectionAdapter adapter;
	RelativeLayout footerLayout;
	View headerView;

	private void init(Context context) {
		listView = new TouchListView(this.getContext());
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		listView.setLayoutParams(listParams);
		// The listener receives this container rather than the list.
		listView.setOnScrollListener(new StickyHeaderScrollListener(this));
		listView.setDividerHeight(0);
		ViewHelper.disableOverScroll(listView);
		// The order of addView matters: footerLayout is added second, so it is drawn over the top
		// of the list.
		this.addView(listView);
		
		footerLayout = new RelativeLayout(this.getContext());
		RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		footerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		footerLayout.setLayoutParams(footerLayoutParams);
		// Children of footerLayout sit at its bottom edge.
		footerLayout.setGravity(Gravity.BOTTOM);
		this.addView(footerLayout);
	}

	/**
	 * Sets the animation and starts it at once, so it plays on the current rows; it does nothing
	 * before init has created the list.
	 */
	public void setEnterAnimation(LayoutAnimationController controller){
		if(listView!=null){
			listView.setLayoutAnimation(controller);
			listView.startLayoutAnimation();
		}
	}
	
	public void setAdapter(ProcessSectionAdapter adapter){
		// The adapter is kept in a field as well as being set on the list.
		this.adapter = adapter;
		this.listView.setAdapter(adapter);
	}
	

	public View getHeaderView() {
		return headerView;
	}
	
	public int getHeaderHeight() {
		return headerHeight;
	}

}
