/*
 * A full-width, wrap-height dialog row holding one text view whose text and colour callers set.
 */
package com.alterel.ui.dialog.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.lite.R;

public class DetailItem extends DialogItem {

	public DetailItem(Context context) {
		super(context);
		// init is empty, so construction does nothing beyond inflating the layout.
		init();
	}

	private void init() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_detail_item;
	}

	@Override
	public LinearLayout.LayoutParams createLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public void setDetailResource(int detailid) {
		setDetail(context.getResources().getString(detailid));
	}

	public void setDetail(CharSequence detail) {
		((TextView) rootView.findViewById(R.id.detail)).setText(detail);
	}

	/**
	 * Takes a packed colour int, not a colour resource id.
	 */
	public void setDetailColor(int color) {
		((TextView) rootView.findViewById(R.id.detail)).setTextColor(color);
	}

}
