/*
 * Renders the memory check row. bindView casts the item to MemoryStatusItem, fills title, content
 * and icon, and hides the expand area. It then switches the warning icon, status text and optimize
 * button by state. Tapping the row opens this view's own detail dialog. The optimize button stops
 * the scanner for this item's type with 2, appends the pending text and reports status with
 * statusTextC.
 */
package com.alterel.ui.game.checkstatus;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameReport;
import com.ixvatra.security.MoSecurityApplication;

public class MemoryCheckItemView extends AbsCheckItemView {

	@Override
	 View createView() {
		return (LayoutInflater.from(MoSecurityApplication
				.getInstance()).inflate(
				R.layout.gamebox_status_check_list_item, null));
	}

	@Override
	public void onStatusChanged(int checkStatus) {

	}

	@Override
	 void bindView(CheckItemInfo wrapper) {
		// The cast requires a MemoryStatusItem. Before the first bind the item field is null, so
		// an optimize click is ignored.
		item = (MemoryStatusItem) wrapper;
		itemView.findViewById(R.id.gamebox_check_item_content_layout)
				.setOnClickListener(this);

		ImageView iconView = (ImageView) itemView
				.findViewById(R.id.gamebox_check_item_icon);
		iconView.setBackgroundResource(R.drawable.ico_list_memory);

		ImageView warnIcon = (ImageView) itemView
				.findViewById(R.id.ico_item_warn);

		TextView title = ((TextView) itemView
				.findViewById(R.id.gamebox_check_item_title));
		// An empty title or content keeps the earlier text, and empty content leaves the content
		// view's visibility as it was.
		if (!TextUtils.isEmpty(wrapper.title))
			title.setText(Html.fromHtml(wrapper.title));
		if (!TextUtils.isEmpty(wrapper.content)) {
			TextView content = ((TextView) itemView
					.findViewById(R.id.gamebox_check_item_content));
			content.setText(Html.fromHtml(wrapper.content));
			content.setVisibility(View.VISIBLE);
		}
		((LinearLayout) itemView.findViewById(R.id.expand_layout))
				.setVisibility(View.GONE);

		optimizeButton = (Button) itemView.findViewById(R.id.optimize_button);
		// The label is not set here, so after a click it keeps the optimizing text across later
		// rebinds.
		optimizeButton.setOnClickListener(this);

		itemView.findViewById(R.id.checkbox_layout).setVisibility(View.VISIBLE);
		itemView.findViewById(R.id.gamebox_check_item_optimizing)
				.setVisibility(View.GONE);
		TextView statusTv = (TextView) itemView.findViewById(R.id.gamebox_check_item_status);
		// state 1: check finished
		if (1 == wrapper.state) {
			warnIcon.setVisibility(View.GONE);
			statusTv.setVisibility(View.VISIBLE);
			optimizeButton.setVisibility(View.GONE);
		} else {
			warnIcon.setVisibility(View.VISIBLE);
			statusTv.setVisibility(View.GONE);
			optimizeButton.setVisibility(View.VISIBLE);
		}

	}

	private MemoryStatusItem item;
	private CheckDialogManager dialogManager = new CheckDialogManager();
	private Button optimizeButton;

	@Override
	public void attachItem(CheckItemInfo wrapper) {
		bind(wrapper);
		// Updates an open detail dialog with the new item, which also retargets its back-key
		// report.
		dialogManager.refreshDialog(wrapper);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gamebox_check_item_content_layout:
			dialogManager.show(item);
			break;
		case R.id.optimize_button:
			if (item!= null && item.fragment != null) {
				optimizeButton.setText(R.string.gamebox_check_bottom_optimizing);
				((GameBoxActivity)item.fragment.getActivity()).getScannerManager().stopByType(item.type, 2);
				item.fragment.appendText(GameBoxCheckStatusFragment.pendingStatusText);
				GameReport.reportStatus((byte) 2, GameBoxCheckStatusFragment.statusTextC);
			}
			break;
		}

	}

}
