/*
 * A full-width, wrap-height dialog row with a check box and a separate text label that can take
 * its own click listener. The checked state is read from and written to the check box view
 * directly and is not stored in this item.
 */
package com.alterel.ui.dialog.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.lite.R;

public class CheckBoxItem extends DialogItem {

	public CheckBoxItem(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_checkbox_item;
	}

	@Override
	public LinearLayout.LayoutParams createLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public void setCheckBoxText(String text) {
		((TextView) rootView.findViewById(R.id.checkbox_text)).setText(text);
	}

	public void setTextClickListener(View.OnClickListener listener) {
		((TextView) rootView.findViewById(R.id.checkbox_text)).setOnClickListener(listener);
	}

	public void setChecked2(boolean flag) {
		((CheckBox) rootView.findViewById(R.id.checkbox)).setChecked(flag);
	}

	public boolean isChecked2() {
		return ((CheckBox) rootView.findViewById(R.id.checkbox)).isChecked();
	}
}
