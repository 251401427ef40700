/*
 * Array adapter for multi-choice dialog lists that marks rows as checked on the list view from
 * AlertParams.checkedItems as each row view is built.
 */
package com.ixvatra.security.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class MultiChoiceArrayAdapter extends ArrayAdapter<CharSequence> {
	
	final MyAlertController.RecycleListView listView;
	final AlertParams params;

	MultiChoiceArrayAdapter(
			AlertParams params,
			Context context, int resource,
			int textViewResourceId, CharSequence[] objects, MyAlertController.RecycleListView listView) {
		super(context, resource, textViewResourceId, objects);
		this.params = params;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// It only ever sets rows to checked: a false entry leaves the list's state unchanged, and
		// a null array skips the step.
		if (params.checkedItems != null) {
			boolean isItemChecked = params.checkedItems[position];
			if (isItemChecked) {
				listView.setItemChecked(position, true);
			}
		}
		return view;
	}
	
}
