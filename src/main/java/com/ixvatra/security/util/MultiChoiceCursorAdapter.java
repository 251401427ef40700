/*
 * Cursor adapter for multi-choice dialog lists. Each row shows the label column and sets its
 * checked state on the list view from the checked column.
 */
package com.ixvatra.security.util;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.alterel.lite.R;

class MultiChoiceCursorAdapter extends CursorAdapter {

	final MyAlertController.RecycleListView listView;
	final AlertParams params;
	private final int nameColumnIndex;
	private final int checkedColumnIndex;

	MultiChoiceCursorAdapter(
			AlertParams params, Context context, Cursor cursor,
			boolean autoquery, MyAlertController.RecycleListView listView) {
		super(context, cursor, autoquery);
		this.params = params;
		this.listView = listView;

		// Column indexes are resolved once. getColumnIndexOrThrow throws IllegalArgumentException
		// if labelColumn or checkedColumn is missing, so both must be set before the list is
		// built.
		Cursor c = getCursor();
		this.nameColumnIndex = c.getColumnIndexOrThrow(
				params.labelColumn);
		this.checkedColumnIndex = c.getColumnIndexOrThrow(
				params.checkedColumn);
	}

	@Override
	public void bindView(View view, 
			Context context, Cursor cursor) {
		final CheckedTextView text = 
			(CheckedTextView) view.findViewById(R.id.text1);
		text.setText(cursor.getString(nameColumnIndex));
		// Only a value of 1 checks a row; for example, 0 or 2 leaves it unchecked.
		listView.setItemChecked(cursor.getPosition(), 
				cursor.getInt(checkedColumnIndex) == 1);
	}

	@Override
	public View newView(Context context, 
			Cursor cursor, ViewGroup parent) {
		// The row layout must contain a CheckedTextView with id R.id.text1, because
		// bindView casts it.
		return params.inflater.inflate(
				R.layout.select_dialog_multichoice, parent, false);
	}
	
}
