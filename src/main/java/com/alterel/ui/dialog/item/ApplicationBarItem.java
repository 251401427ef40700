/*
 * A dialog row with an icon, a name and a bottom divider, inflated from its own layout at full
 * parent width and a fixed 50 dp height. Each setter looks up its child view again in the root
 * view rather than caching it.
 */
package com.alterel.ui.dialog.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.util.DensityUtil;

public class ApplicationBarItem extends DialogItem {

	public ApplicationBarItem(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_applicationbar_item;
	}

	@Override
	public LinearLayout.LayoutParams createLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(50));
	}
	
	public void setIconResource(int resid) {
		ImageView imageView = (ImageView) rootView.findViewById(R.id.icon);
		imageView.setImageResource(resid);
	}

	public ImageView getIcon(){
		return (ImageView) rootView.findViewById(R.id.icon);
	}

	/**
	 * Resolves the string and then calls setName, which already hides the content view, so the
	 * second hide changes nothing.
	 */
	public void setNameResource(int resid) {
		setName(context.getResources().getString(resid));
		rootView.findViewById(R.id.content).setVisibility(View.GONE);
	}

	/**
	 * Any name, including null or empty, hides the content view.
	 */
	public void setName(CharSequence name) {
		((TextView) rootView.findViewById(R.id.name)).setText(name);
		rootView.findViewById(R.id.content).setVisibility(View.GONE);
	}
 
	/**
	 * A highlighted name is shown in bold.
	 */
	public void setTitleHighlighted(boolean highlighted) {
		((TextView) rootView.findViewById(R.id.name)).setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);
	}

	public void setBottomDividerVisible(boolean visible){
		rootView.findViewById(R.id.bottom_divider).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
