/*
 * Detail dialog view for a junk check item. initViews looks up the widgets and routes both buttons
 * to onClick. bindDetail stores the item and switches buttons and status between the finished
 * state (state 1) and the pending one; applyState then sets the icon, benefit text and status
 * badge. Close dismisses through the controller and reports button id 2. Optimize stops the
 * scanner for the item's type, appends the done text and reports id 3, leaving the dialog open.
 */
package com.alterel.ui.game.checkstatus;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxActivity;
import com.ixvatra.security.MoSecurityApplication;

public class JunkDetailDialogView extends AbsDetailDialogView {

	private Button optimizeButton;
	private Button closeButton;
	private TextView statusView;
	private TextView detailView;
	private TextView contentView;
	private TextView titleView;
	private ImageView iconView;
	private ImageView warnView;
	private CheckItemInfo currentInfo;

	@Override
	 void bindDetail(CheckItemInfo wrapper, int fromWhich) {
		// Kept for the button handlers, which read it after binding.
		currentInfo = wrapper;
		// state 1: check finished
		if (1 == wrapper.state) {
			statusView.setVisibility(View.VISIBLE);
			warnView.setVisibility(View.GONE);
			
			// A finished item gets a single OK-style close button; otherwise close reads as cancel
			// beside the boost button.
			closeButton.setText(R.string.btn_ok);
			closeButton.setTextColor(MoSecurityApplication.getInstance().getResources().getColor(R.color.white));
			closeButton.setBackgroundResource(R.drawable.dialog_right_button_bg);
			optimizeButton.setVisibility(View.GONE);//junk
		} else {
			statusView.setVisibility(View.GONE);
			warnView.setVisibility(View.VISIBLE);
			
			closeButton.setText(R.string.cancel);
			closeButton.setTextColor(MoSecurityApplication.getInstance().getResources().getColor(R.color.dialog_text_normal));
			closeButton.setBackgroundResource(R.drawable.dialog_left_button_bg);
			optimizeButton.setText(R.string.gamebox_check_bottom_boost);
			optimizeButton.setVisibility(View.VISIBLE);//junk
		}
		titleView.setText(Html.fromHtml(wrapper.title));
		if (!TextUtils.isEmpty(wrapper.content)) {
			contentView.setText(Html.fromHtml(wrapper.content));
			contentView.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.GONE);
		}
		applyState(wrapper, fromWhich);
	}
	private void applyState(CheckItemInfo wrapper, int fromWhich) {
		iconView.setBackgroundResource(R.drawable.ico_list_junk);
		if (1 == wrapper.state) {
			detailView.setText(R.string.gamebox_start_game_benefit);
			Drawable img_on = MoSecurityApplication
					.getInstance()
					.getResources()
					.getDrawable(
							R.drawable.junk_scan_status_finish);
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// first set to its minimum size.
			img_on.setBounds(0, 0, img_on.getMinimumWidth(),
					img_on.getMinimumHeight());
			statusView.setCompoundDrawables(img_on, null, null, null);
			statusView.setText(R.string.gamebox_boosted);
			statusView.setTextColor(MoSecurityApplication.getInstance().getResources().getColor(R.color.game_box_text_color_green));
			statusView.setVisibility(View.VISIBLE);
		} else {
			detailView.setText(R.string.gamebox_junk_boost_benefit);
			statusView.setVisibility(View.GONE);
			
			if (wrapper.fragment == null) {
				detailView.setVisibility(View.VISIBLE);
				return;
			}
		 }
		// Every branch ends with the detail text visible.
		detailView.setVisibility(View.VISIBLE);
	}
	@Override
	 View createView() {
		return LayoutInflater.from(MoSecurityApplication.getInstance())
		  .inflate(R.layout.gamebox_check_detail_dialog, null);
	}
	@Override
	 void initViews() {
		// bindDetail and applyState dereference these fields, so they rely on this lookup having
		// run first.
		statusView = (TextView) itemView.findViewById(R.id.gamebox_check_item_status);
		titleView = (TextView) itemView.findViewById(R.id.gamebox_check_item_title);
		iconView = (ImageView) itemView.findViewById(R.id.gamebox_check_item_icon);
		warnView = (ImageView) itemView.findViewById(R.id.ico_item_warn);
		closeButton = (Button) itemView.findViewById(R.id.gamebox_dialog_close_btn);
		optimizeButton = (Button) itemView.findViewById(R.id.gamebox_dialog_optimize_btn);
		detailView = (TextView) itemView.findViewById(R.id.gamebox_check_item_detail_content);
		contentView = (TextView)itemView.findViewById(R.id.gamebox_check_item_content);
		
		closeButton.setOnClickListener(this);
		optimizeButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gamebox_dialog_close_btn:
			onCloseClicked();
			break;
		case R.id.gamebox_dialog_optimize_btn:
			onOptimizeClicked();
			break;
	    }
	}
	private void onCloseClicked() {
		// Dismissal comes before the report. reportStats ignores the call when the item is null or
		// already finished.
		controller.dismiss();
		controller.report(currentInfo, 2);
	}
	private void onOptimizeClicked() {
		if (currentInfo != null && currentInfo.fragment != null) {
			// The dialog stays open; only the button label changes to the optimizing text.
			setOptimizeText(R.string.gamebox_check_bottom_optimizing);
			((GameBoxActivity)currentInfo.fragment.getActivity()).getScannerManager().stopByType(currentInfo.type, 2);
			String optimizeStr = getOptimizeStatusText();			
			currentInfo.fragment.appendText(optimizeStr);
			controller.report(currentInfo, 3);
		}
	}
	private void setOptimizeText(int textId) {
		optimizeButton.setText(textId);
	}
	private String getOptimizeStatusText() {
		return GameBoxCheckStatusFragment.doneStatusText;
	}
	protected JunkDetailDialogView() {
		super(null);
	}

}
