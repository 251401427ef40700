/*
 * Returns true for every group click in the result fragment's expandable list, which marks the
 * click as handled and stops the default expand or collapse.
 */
package com.ixvatra.security.main;

import android.view.View;
import android.widget.ExpandableListView;

/** 处理group 点击事件 */
class ResultGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final MainResultFragment fragment;

	ResultGroupClickListener(MainResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
	        long id) {
		
		return true;
	}

}
