/*
 * List row for CPU state. It builds a CPU icon with priority 1, mirrors progress into the icon's
 * background colour, and can animate new values in updateCpuTemp. It fills a default title and
 * content when none were set.
 */
package com.alterel.ui.boost.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.widget.BoostNormalIcon;

public class BoostCpuItem extends BoostMainItem {

	private BoostNormalIcon icon = null;

	public BoostCpuItem(int type, Context context) {
		super(type, context);
		icon = new BoostNormalIcon(context);
		icon.setIconBmp(R.drawable.boost_cpu_icon);
		setPriority(1);
	}

	@Override
	public View createIconView() {
		return icon;
	}

	@Override
	public void setProgress(int progress) {
		super.setProgress(progress);
		if (icon != null) {
			icon.setBgColor(progress);
		}
	}

	/**
	 * The value is stored only when it differs, and it is animated only when isAnim is set. The
	 * listener is told whenever isChanged is true, even if the value did not change.
	 */
	public void updateCpuTemp(int progress, boolean isAnim, boolean isChanged) {
		if (icon != null && this.progress != progress) {
			if (isAnim) {
				icon.setProgress(progress);
			}
			this.progress = progress;
		}

		if (isChanged && listener != null) {
			listener.onUpdate();
		}
	}

	@Override
	public void bindTexts(TextView title, TextView content) {
		if (TextUtils.isEmpty(this.title)) {
			this.title = context.getResources().getString(R.string.boost_cpu_item_title);
		}
		if (title != null) {
			title.setText(this.title);
		}

		if (TextUtils.isEmpty(this.content)) {
			this.content = context.getResources().getString(R.string.boost_cpu_no_temp_normal);
		}
		if (content != null) {
			content.setText(Html.fromHtml(this.content));
		}
	}
}
