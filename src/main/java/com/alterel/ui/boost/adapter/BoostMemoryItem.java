/*
 * Memory row of the boost list, with priority 2 and an icon that shows a percentage and a progress
 * colour. setMemoryPercent sets both values at once. updateMemory can instead animate from the old
 * percentage to the new one, and it tells the update listener when the shown values changed.
 */
package com.alterel.ui.boost.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.widget.BoostMemoryIcon;

public class BoostMemoryItem extends BoostMainItem {

	private BoostMemoryIcon memoryIcon = null;
	private int memoryPercent = 0;

	public BoostMemoryItem(Context context) {
		// Only this constructor creates the icon. With the two-argument constructor it stays null,
		// and every icon step is then skipped.
		this(BoostMainAdapter.TYPE_MEMORY, context);
		memoryIcon = new BoostMemoryIcon(context);
	}

	public BoostMemoryItem(int type, Context context) {
		super(type, context);
		setPriority(2);
	}

	@Override
	public View createIconView() {
		return memoryIcon;
	}

	@Override
	public void bindTexts(TextView title, TextView content) {
		if (TextUtils.isEmpty(this.title)) {
			this.title = context.getResources().getString(
					R.string.boost_memeory_item_title);
		}
		if (title != null) {
			title.setText(this.title);
		}

		if (TextUtils.isEmpty(this.content)) {
			// The default content fills the format string with an empty size.
			this.content = String.format(context.getResources().getString(
					R.string.boost_memeory_item_content_size), "");
		}
		if (content != null) {
			content.setText(Html.fromHtml(this.content));
		}
	}

	public void setMemoryPercent(int memoryPercent, int progress) {
		this.progress = progress;
		this.memoryPercent = memoryPercent;
		if (memoryIcon != null) {
			memoryIcon.setPercentDirectly(memoryPercent, progress);
		}
	}

	@Override
	public void setProgress(int progress) {
		super.setProgress(progress);

		if (memoryIcon != null) {
			memoryIcon.setBgColor(progress);
		}
	}

	public void updateMemory(int memoryPercent, int progress, boolean isAnim,
			boolean isChanged) {
		this.progress = progress;
		// For a new percentage with isChanged set, isAnim chooses between two paths. One is an
		// icon animation from the old value to the new one, which receives the listener; the other
		// calls the listener at once.
		if (memoryIcon != null && memoryPercent != this.memoryPercent) {
			if (isChanged && isAnim) {
				memoryIcon.startAnimation2(listener, this.memoryPercent,
						memoryPercent, progress);
			} else if (isChanged && !isAnim) {
				if (listener != null) {
					listener.onUpdate();
				}
			}
		} else if(this.progress == progress && isChanged) {
			if(listener != null) {
				listener.onUpdate();
			}
		}

		// Stored last, so the animation above starts from the previous percentage.
		this.memoryPercent = memoryPercent;
	}

	@Override
	public void onRecycle() {
		super.onRecycle();
		if (memoryIcon != null) {
			memoryIcon.cancelAnimation();
		}
	}
}
