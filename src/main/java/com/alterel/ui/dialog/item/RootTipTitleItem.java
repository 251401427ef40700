/*
 * A full-width, wrap-height dialog row showing one title text view. The text can come from a
 * string resource or a CharSequence, and the colour from a colour int.
 */
package com.alterel.ui.dialog.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.lite.R;

public class RootTipTitleItem extends DialogItem {
	
	public RootTipTitleItem(Context context) {
		super(context);
		// init is empty, so construction only inflates the layout.
		init();
	}
	
	private void init() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_roottip_title_item;
	}

	@Override
	public LinearLayout.LayoutParams createLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	public void setTitleResource(int titleId) {
		setTitle(context.getResources().getString(titleId));
	}
	
	public void setTitle(CharSequence title) {
		((TextView) rootView.findViewById(R.id.rootTip_titleBar)).setText(title);
	}
	
	public void setTitleColor(int color) {
		((TextView) rootView.findViewById(R.id.rootTip_titleBar)).setTextColor(color);
	}
}
