/*
 * Renders the junk check row and reacts to its clicks. bindView casts the item to JunkStatusItem,
 * fills the row from its title, content and state, and routes both clickable areas to onClick.
 * Tapping the row opens the detail dialog through this view's own CheckDialogManager. The optimize
 * button stops the scanner for this item's type, appends the done text and reports. attachItem
 * rebinds the row and updates any dialog that manager has open.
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

public class JunkCheckItemView extends AbsCheckItemView {

	@Override
	 View createView() {
		return (LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(
				R.layout.gamebox_status_check_list_item, null));
	}

	@Override
	public void onStatusChanged(int checkStatus) {

	}

	@Override
	 void bindView(CheckItemInfo wrapper) {
		// The cast requires a JunkStatusItem. Until this runs the item field is null, and an
		// optimize click does nothing.
		item = (JunkStatusItem) wrapper;
		itemView.findViewById(R.id.gamebox_check_item_content_layout)
				.setOnClickListener(this);
		ImageView iconView = (ImageView) itemView
				.findViewById(R.id.gamebox_check_item_icon);
		iconView.setBackgroundResource(R.drawable.ico_list_junk);

		ImageView warnIcon = (ImageView) itemView
				.findViewById(R.id.ico_item_warn);

		TextView title = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_title);
		// An empty title or content keeps the earlier text, and empty content does not hide the
		// content view.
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
		// The label is reset on every bind, which replaces the optimizing text set in onClick.
		optimizeButton.setText(R.string.gamebox_btn_1tap_clean);
		optimizeButton.setOnClickListener(this);// junk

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

	private JunkStatusItem item;
	private CheckDialogManager dialogManager = new CheckDialogManager();
	private Button optimizeButton;

	@Override
	public void attachItem(CheckItemInfo wrapper) {
		bind(wrapper);
		// After rebinding, any open detail dialog is refreshed with the same item, and its
		// back-key report now uses that item.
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
				item.fragment.appendText(GameBoxCheckStatusFragment.doneStatusText);
				GameReport.reportStatus((byte) 2, GameBoxCheckStatusFragment.statusTextE);
			}
			break;
		}
	}

}
