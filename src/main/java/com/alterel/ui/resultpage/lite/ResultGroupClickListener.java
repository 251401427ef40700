/*
 * Swallows group clicks on the result ExpandableListView. Returning true marks every click as
 * handled, so tapping a group never expands or collapses it.
 */
package com.alterel.ui.resultpage.lite;

import android.view.View;
import android.widget.ExpandableListView;

class ResultGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ResultView resultView;

	ResultGroupClickListener(ResultView resultView) {
		this.resultView = resultView;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
