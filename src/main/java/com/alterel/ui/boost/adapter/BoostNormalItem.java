/*
 * Generic row with a plain icon. The image comes from setIconResource, progress recolours the
 * icon's background, and texts appear only if they were set beforehand.
 */
package com.alterel.ui.boost.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alterel.ui.widget.BoostNormalIcon;

public class BoostNormalItem extends BoostMainItem {
	
	private BoostNormalIcon icon = null;
	
	public BoostNormalItem(int type, Context context) {
		super(type, context);
		icon = new BoostNormalIcon(context);
	}
	
	@Override
	public View createIconView() {
		return icon;
	}
	
	@Override
	public void setProgress(int progress) {
	    super.setProgress(progress);
		if(icon != null) {
			icon.setBgColor(progress);
		}
	}
	
	public void setIconResource(int id) {
	    // Ids of zero or less are ignored, which leaves the current image.
	    if(id > 0) {
	        icon.setIconBmp(id);
	    }
	}

	@Override
	public void bindTexts(TextView title, TextView content) {
		// Empty values leave the views' layout text untouched.
		if(title != null && !TextUtils.isEmpty(this.title)){
			title.setText(this.title);
		}
		if(content != null && !TextUtils.isEmpty(this.content)){
			content.setText(Html.fromHtml(this.content));
		}
	}

}
