/*
 * A dialog row with a title and an app icon view. The icon loads an image by title and falls back
 * to a default image id when the load fails or the title is empty.
 */
package com.alterel.ui.dialog.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.lite.R;

public class RootTipMiddleItem extends DialogItem {
	
	AppIconImageView iconView = null;
	/**
	 * Kept in the item so that DefaultIconCallback can apply it once a load result arrives.
	 */
	int defaultImageId;

	public RootTipMiddleItem(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_roottip_middle_item;
	}

	@Override
	public LinearLayout.LayoutParams createLayoutParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	public void setTitleResource(int titleId) {
		TextView title = (TextView)rootView.findViewById(R.id.title_textView);
		title.setText(titleId);
	}

	public void setDefaultIcon( int defaultId) {
		iconView = (AppIconImageView) rootView.findViewById(R.id.middle_imageView);
		iconView.setDefaultImageId(defaultId);
	}
	
	/**
	 * With a null or empty title, this uses iconView as it already stands, so setDefaultIcon must
	 * have run first; otherwise iconView is still null.
	 */
	public void loadIcon(String title, int defaultId) {
		this.defaultImageId = defaultId;
		if (TextUtils.isEmpty(title)) {
			iconView.setDefaultImageId(defaultImageId);
		} else {
			iconView = (AppIconImageView) rootView.findViewById(R.id.middle_imageView);
			iconView.loadImage(title, 0, true, 
					new DefaultIconCallback(this), 5);	
		}
	}
}
