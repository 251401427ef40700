/*
 * Detail dialog view for the memory check item. It is built by the factory that create returns,
 * which CheckDialogManager registers for type 1. bindDetail stores the item and switches buttons
 * and status between finished (state 1) and pending. applyState then sets the benefit text and may
 * report current RAM usage: only for a pending item opened with fromWhich 0, in a GameBoxActivity
 * that has a scan helper. Close dismisses and reports button id 2. Optimize stops the scanner for
 * the item's type, appends the pending text and reports id 3 while the dialog stays open.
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

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameBoxScanHelper;
import com.alterel.ui.game.GameReport;
import com.ixvatra.security.MoSecurityApplication;

public class MemoryDetailDialogView extends AbsDetailDialogView {

	private Button optimizeButton;
	private Button closeButton;

	private TextView statusView;
	private TextView detailView;
	private ImageView iconView;
	private ImageView warnView;
	private TextView titleView;
	private TextView contentView;

	private CheckItemInfo currentInfo;

	/**
	 * Create Instance
	 * 
	 * @return DetailDialogFactory
	 */
	public final static DetailDialogFactory create() {
		// Each call returns a new factory; the static block in CheckDialogManager calls it once.
		return new MemoryDetailDialogFactory();
	}

	@Override
	 void bindDetail(CheckItemInfo wrapper,
			int fromWhich) {
		// Read later by onCloseClicked and onOptimizeClicked.
		currentInfo = wrapper;
		// state 1: check finished
		if (1 == wrapper.state) {
			statusView.setVisibility(View.VISIBLE);
			warnView.setVisibility(View.GONE);

			// Finished items get one OK-style close button; pending ones get cancel next to the
			// boost button.
			closeButton.setText(R.string.btn_ok);
			closeButton.setTextColor(MoSecurityApplication.getInstance()
					.getResources().getColor(R.color.white));
			closeButton
					.setBackgroundResource(R.drawable.dialog_right_button_bg);
			optimizeButton.setVisibility(View.GONE);
		} else {
			statusView.setVisibility(View.GONE);
			warnView.setVisibility(View.VISIBLE);
			
			closeButton.setText(R.string.cancel);
			closeButton.setTextColor(MoSecurityApplication.getInstance()
					.getResources().getColor(R.color.dialog_text_normal));
			closeButton.setBackgroundResource(R.drawable.dialog_left_button_bg);
			optimizeButton.setText(R.string.gamebox_check_bottom_boost);
			optimizeButton.setVisibility(View.VISIBLE);
		}
		titleView.setText(Html
				.fromHtml(wrapper.title));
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
			// The bounds must be set because setCompoundDrawables does not size the drawable
			// itself.
			img_on.setBounds(0, 0, img_on.getMinimumWidth(),
					img_on.getMinimumHeight());
			statusView.setCompoundDrawables(img_on, null, null, null);
			statusView.setText(R.string.gamebox_boosted);
			statusView.setTextColor(MoSecurityApplication.getInstance().getResources().getColor(R.color.game_box_text_color_green));
			statusView.setVisibility(View.VISIBLE);
		} else {
			detailView.setText(R.string.gamebox_junk_boost_benefit);
			statusView.setVisibility(View.GONE);
			
			// Without a fragment there is no activity to query, so the RAM report is skipped.
			if (wrapper.fragment == null){
				detailView.setVisibility(View.VISIBLE);
				return;
			}
			GameBoxScanHelper gameBoxScanHelper = ((GameBoxActivity)wrapper.fragment.getActivity()).getScanHelper();
			// Only fromWhich 0 reports. Example: used 3000 and total 4000 give 3000/4000 = 0.75,
			// and times 100 that is a ratio of 75, sent with button id 1.
			if (fromWhich == 0 && gameBoxScanHelper != null) {
		        long memory_use = ProcessMemoryUtils.getUsedMemory()/1024;
		        long memory_total = ProcessMemoryUtils.getTotalMemory()/1024;
		        int memory_ratio = (int)(memory_use/(float)memory_total*100.0f);
		        GameReport.reportRamUsage(1, 0, "", memory_ratio, (int)memory_use, (int)memory_total , 1);
			}
		 }
		// Reached for finished items and for pending ones with a fragment, so the detail text ends
		// up visible on every path.
		detailView.setVisibility(View.VISIBLE);
	}

	@Override
	 View createView() {
		return LayoutInflater.from(MoSecurityApplication.getInstance())
				.inflate(R.layout.gamebox_check_detail_dialog, null);
	}
	@Override
	 void initViews() {
		// bindDetail and applyState use these fields, so this lookup must run before them.
		statusView = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_status);
		titleView = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_title);
		iconView = (ImageView) itemView
				.findViewById(R.id.gamebox_check_item_icon);

		warnView = (ImageView) itemView.findViewById(R.id.ico_item_warn);

		closeButton = (Button) itemView
				.findViewById(R.id.gamebox_dialog_close_btn);
		optimizeButton = (Button) itemView
				.findViewById(R.id.gamebox_dialog_optimize_btn);
		detailView = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_detail_content);
		contentView = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_content);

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
		// The report goes to reportStats, which ignores a null or finished item.
		controller.dismiss();
		controller.report(currentInfo,
				2);
	}

	private void onOptimizeClicked() {
		if (currentInfo != null && currentInfo.fragment != null) {
			// The dialog is not dismissed; only the button label changes.
			setOptimizeText(R.string.gamebox_check_bottom_optimizing);
			((GameBoxActivity) currentInfo.fragment.getActivity())
					.getScannerManager().stopByType(currentInfo.type,
							2);
			// This dialog appends the pending text, where the junk dialog appends the done text.
			String optimizeStr = getOptimizeStatusText();
			currentInfo.fragment.appendText(optimizeStr);
			controller.report(currentInfo,
					3);
		}
	}

	private void setOptimizeText(int textId) {
		optimizeButton.setText(textId);
	}

	private String getOptimizeStatusText() {
		return GameBoxCheckStatusFragment.pendingStatusText;
	}

	/**
	 * Constructor
	 * 
	 * @param wrapper
	 *            CheckItemInfo
	 */
	public MemoryDetailDialogView(CheckItemInfo wrapper) {
		super(wrapper);
	}

}
