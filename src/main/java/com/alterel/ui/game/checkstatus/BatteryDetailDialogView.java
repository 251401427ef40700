/*
 * Builds the battery detail dialog body and applies its choices. bindDetail sets the buttons and
 * the title or content from the item's state, then applyState reports the guide state on the first
 * bind. applyState also fills the detail texts and sets the two power checkboxes from AppSettings,
 * and it snapshots their values. The checkboxes write straight to AppSettings and update the
 * fragment's status text. The close button compares the boxes with the snapshot and restarts the
 * battery scan if they changed, then dismisses through the controller. The optimize button stops
 * the scan and appends a status line.
 */
package com.alterel.ui.game.checkstatus;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameReport;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.ixvatra.security.MoSecurityApplication;

public class BatteryDetailDialogView extends AbsDetailDialogView{
	private Button closeButton;
	private Button optimizeButton;
	private TextView titleView;
	private TextView contentView;
	private TextView detailContentView;

	private ImageView iconView;
	private ImageView warnView;
	private TextView statusView;

	private LinearLayout mainLayout;
	private RelativeLayout checkLayout;
	private CheckBox powerBox1;
	private CheckBox powerBox2;
	private TextView powerTextView;

	/**
	 * This is the item from the latest bind, used by the click handlers to reach its fragment and
	 * type.
	 */
	private CheckItemInfo item;	
	/**
	 * These are the checkbox values captured at the end of applyState, which hasChanged compares
	 * against on close.
	 */
	private boolean savedPower1, savedPower2;

	public BatteryDetailDialogView(CheckItemInfo item) {
		super(item);
	}

	/**
	 * Returns the factory the dialog manager uses to build this kind of detail view.
	 */
	public static final DetailDialogFactory createPresenter() {
		return new BatteryDetailDialogFactory();
	}
	
	@Override
	void bindDetail(CheckItemInfo model, int type) {
        item = model;
		// State 1 means the check passed, so the dialog offers only a white OK button. Other
		// states offer cancel plus boost unless the battery check is ignored.
		if (1 == model.state) {
			statusView.setVisibility(View.VISIBLE);
			warnView.setVisibility(View.GONE);
			closeButton.setText(R.string.btn_ok);
			closeButton.setTextColor(MoSecurityApplication
					.getInstance().getResources()
					.getColor(R.color.white));
			closeButton
					.setBackgroundResource(R.drawable.dialog_right_button_bg);
			optimizeButton.setVisibility(View.GONE);
		} else {
			Context context = MoSecurityApplication.getInstance();
			statusView.setVisibility(View.GONE);
			warnView.setVisibility(View.VISIBLE);
			this.closeButton.setText(R.string.cancel);
			closeButton
					.setTextColor(context.getResources().getColor(R.color.dialog_text_normal));
			closeButton
					.setBackgroundResource(R.drawable.dialog_left_button_bg);
			optimizeButton.setText(R.string.gamebox_check_bottom_boost);
			optimizeButton.setVisibility(View.VISIBLE);
			//检测是否时导游页面
			if(AppSettings.getInstance(context).isBatteryCheckIgnored()){
				closeButton.setText(R.string.btn_ok);
				closeButton.setTextColor(context.getResources().getColor(R.color.white));
				closeButton.setBackgroundResource(R.drawable.dialog_right_button_bg);
			    optimizeButton.setVisibility(View.GONE);
			}
		}
		closeButton.setText(R.string.btn_ok);
		closeButton.setTextColor(MoSecurityApplication
				.getInstance().getResources()
				.getColor(R.color.white));
		closeButton
				.setBackgroundResource(R.drawable.dialog_right_button_bg);
		optimizeButton.setVisibility(View.GONE);

		// 设置标题、内容
		titleView.setText(Html.fromHtml(model.title));
		// An empty content hides the line; applyState later replaces the title and content when a
		// fragment is attached.
		if (!TextUtils.isEmpty(model.content)) {
			contentView.setText(Html.fromHtml(model.content));
			contentView.setVisibility(View.VISIBLE);

		} else {
			contentView.setVisibility(View.GONE);
		}
				
		applyState(model, type);
	}
	
	/**
	 * Every step here needs the item's fragment, so with no fragment only the plain title and
	 * content from bindDetail remain.
	 */
	private void applyState(CheckItemInfo model, int type) {
		if (null != model.fragment) {
			GameBoxActivity activity = (GameBoxActivity)model.fragment.getActivity();
			// 初次初始化的时候，记录报表
			if (0 == type) {
				int state = -1;
				if (activity != null) {
					// get guide state
					state = PowerSaveManager.getInstance().queryGuideState();
				}
				if (-1 != state) {
					GameReport.reportSceneOption(1, 1);
					// Guide state is mapped to a report byte: 0 gives 2, 1 gives 1, and any other
					// value, for example 2, gives 0.
					GameReport
							.reportBoostOption(
									1,
									(byte) ((0 == state) ? 2
											: ((1 == state) ? 1
													: 0)));
				}
			}

			//初始化界面
						
			// 设置内容（status、icon、content、背景等）
			iconView.setBackgroundResource(R.drawable.ico_list_preformace);

			// The abnormal and normal text sets are chosen by the same state-1 test that
			// bindDetail uses.
			if (1 != model.state) {
				titleView.setText(R.string.gamebox_battery_detail_title_abnormal);
				contentView.setText(R.string.gamebox_battery_detail_subtitle_abnormal);
				contentView.setVisibility(View.VISIBLE);
				detailContentView.setText(R.string.gamebox_battery_detail_content_abnormal);
			} else {
				titleView.setText(R.string.gamebox_battery_detail_title_normal);
				contentView.setText(R.string.gamebox_battery_detail_subtitle_normal);
				contentView.setVisibility(View.VISIBLE);
				detailContentView.setText(R.string.gamebox_battery_detail_content_normal);
			}
			detailContentView.setVisibility(View.VISIBLE);

			// The application context stands in when the activity is null, as the report block
			// above allows.
			Context context = (null != activity) ? activity : MoSecurityApplication.getInstance();
			// An ignored battery check unchecks the first box and disables the second. That
			// disabling also unchecks the second box and saves the second option as off.
			if (AppSettings.getInstance(context).isBatteryCheckIgnored()) {				
				Drawable d = context.getResources().getDrawable(R.drawable.ico_restore);
				d.setBounds(0, 0, d.getMinimumWidth(),
						d.getMinimumHeight());
				powerBox1.setChecked(false);
				setPowerEnabled(false);	
				statusView.setCompoundDrawables(null, null, null, null);
				statusView.setText(R.string.gamebox_battery_switch_ignored);
				statusView.setTextColor(context.getResources().getColor(R.color.game_box_text_color_light_gray));
				statusView.setVisibility(View.VISIBLE);				
			} else {
				Drawable d = context.getResources()
								.getDrawable(R.drawable.ico_ignore);
				d.setBounds(0, 0, d.getMinimumWidth(),
						d.getMinimumHeight());	

				// 初始化权限设置界面
				powerBox1.setChecked(true);

				AppSettings settings = AppSettings
						.getInstance(context);				
				// The second box mirrors the stored second power option whenever the check is not
				// ignored.
				if (settings.isSecondPowerOptionOn()) {
					powerBox2.setChecked(true);
				}else{
					powerBox2.setChecked(false);
				}

				// 状态文字显示处理
				if (1 != model.state) {
					statusView.setVisibility(View.GONE);
				} else {
					Drawable finishIcon = context.getResources()
							.getDrawable(R.drawable.junk_scan_status_finish);
					finishIcon.setBounds(0, 0, finishIcon.getMinimumWidth(),
							finishIcon.getMinimumHeight());
					statusView.setCompoundDrawables(finishIcon, null, null, null);
					statusView.setText(R.string.gamebox_boosted);
					statusView.setTextColor(context.getResources().getColor(R.color.game_box_text_color_green));
					statusView.setVisibility(View.VISIBLE);
				}
			}
			// 权限设置界面显示
			mainLayout.setVisibility(View.VISIBLE);
			// The button state follows whether the check is active, which is the same value the
			// first box holds.
			boolean res = (AppSettings.getInstance(
					context).isBatteryCheckIgnored()) ? false : true;
			updateButtonState(res);
			// The checkbox area is shown only when auto close is available.
			boolean shouldAutoClose = PowerSaveManager.getInstance().shouldAutoClose();
			if (shouldAutoClose) {
				checkLayout.setVisibility(View.VISIBLE);								
			}else{
				checkLayout.setVisibility(View.GONE);
			}			
			// The snapshot is taken after both boxes are set, so a fresh bind always counts as
			// unchanged.
			savedPower1 = powerBox1.isChecked();
			savedPower2 = powerBox2.isChecked();			
		}
	}

	@Override
	View createView() {
		return LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(R.layout.gamebox_check_detail_dialog, null);
	}
	
	@Override
	void initViews() {
		statusView = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_status);
		// 设置标题、内容
		titleView = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_title);
		// 设置图标
		iconView = (ImageView) itemView
				.findViewById(R.id.gamebox_check_item_icon);

		warnView = (ImageView) itemView
				.findViewById(R.id.ico_item_warn);
		closeButton = (Button) itemView
				.findViewById(R.id.gamebox_dialog_close_btn);
		optimizeButton = (Button) itemView
				.findViewById(R.id.gamebox_dialog_optimize_btn);
		detailContentView = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_detail_content);
		contentView = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_content);

		mainLayout = (LinearLayout)itemView.findViewById(R.id.gamebox_check_mainlayout);
		checkLayout = (RelativeLayout)itemView.findViewById(R.id.gamebox_check_layout2);
		powerBox1 = (CheckBox)itemView.findViewById(R.id.gamebox_checbox_power1);
		powerBox2 = (CheckBox)itemView.findViewById(R.id.gamebox_checbox_power2);
		powerTextView = (TextView)itemView.findViewById(R.id.gamebox_checbox_powertx);
		// The checkboxes use click listeners rather than change listeners, so setChecked calls
		// made during binding do not trigger the save handlers.
		closeButton.setOnClickListener(this);
		optimizeButton.setOnClickListener(this);
		powerBox1.setOnClickListener(this);
		powerBox2.setOnClickListener(this);		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gamebox_dialog_close_btn:
			// 关闭
			onCloseClicked();
			break;
		case R.id.gamebox_dialog_optimize_btn:
			// 优化
			onOptimizeClicked();
			break;
		case R.id.gamebox_checbox_power1:
			onFirstPowerToggled();
			break;
		case R.id.gamebox_checbox_power2:
			onSecondPowerToggled();
			break;

		default:
			break;
		}
	}
	/**
	 * The second option is saved as soon as its box is clicked.
	 */
	private void onSecondPowerToggled() {
		boolean checked = powerBox2.isChecked();
		AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance());
		settings.setSecondPowerOptionOn(checked);		
	}
	/**
	 * The first box is the inverse of the stored ignored flag: checking it re-enables the battery
	 * check and the second box, and adds the error status line to the fragment, while unchecking
	 * does the reverse.
	 */
	private void onFirstPowerToggled() {
		boolean checked = powerBox1.isChecked();
		setPowerEnabled(checked);
		AppSettings settings = AppSettings
				.getInstance(MoSecurityApplication.getInstance());
		settings.setBatteryCheckIgnored(!checked);		
		if (null != item && null != item.fragment) {
			if (checked) {
				item.fragment
						.appendText(GameBoxCheckStatusFragment.errorStatusText);
			} else {
				item.fragment.removeText(GameBoxCheckStatusFragment.errorStatusText);
			}
		}		
		updateButtonState(checked);		
	}	
	/**
	 * This changes the buttons only when checked is true and a guide state is available; false or
	 * an unknown state leaves them as they are.
	 */
	private void updateButtonState(boolean checked) {
		if (null != item && null != item.fragment) {
			GameBoxActivity activity = (GameBoxActivity)item.fragment.getActivity();
			int state = -1;
			// The state stays at -1 without an activity or a guide, and then nothing below runs.
			if (activity != null && PowerSaveManager.getInstance().getGuide() != null) {
				// get guide state
				state = PowerSaveManager.getInstance().queryGuideState();
			}

			if (-1 != state) {
				Resources resources = MoSecurityApplication.getInstance().getResources();
				if (checked) {
					closeButton.setText(R.string.btn_ok);
					closeButton.setTextColor(resources
							.getColor(R.color.white));
					closeButton
							.setBackgroundResource(R.drawable.dialog_right_button_bg);
					optimizeButton.setVisibility(View.GONE);
				} 
			}
		}
	}

	/**
	 * Enabling restores full opacity and clickability. Disabling dims the second box to 0.4 and
	 * forces it and its saved setting off.
	 */
	private void setPowerEnabled(boolean enabled) {
		if (enabled) {
			com.nineoldandroids.view.ViewHelper.setAlpha(powerTextView, 1.0f);
			com.nineoldandroids.view.ViewHelper.setAlpha(powerBox2, 1.0f);
			powerBox2.setClickable(true);
			// setOnClickListener also marks the view clickable again, which matches the
			// setClickable call above.
			powerBox2.setOnClickListener(this);
		} else {
			com.nineoldandroids.view.ViewHelper.setAlpha(powerTextView, 0.4f);
			com.nineoldandroids.view.ViewHelper.setAlpha(powerBox2, 0.4f);
			powerBox2.setClickable(false);
			powerBox2.setChecked(false);
			AppSettings settings = AppSettings
					.getInstance(MoSecurityApplication.getInstance());
			settings.setSecondPowerOptionOn(false);			
		}
	}	

	/**
	 * The controller must be set before this runs because it is used without a null check; it
	 * reports action code 2 after dismissing.
	 */
	private void onCloseClicked() {	
		applyChanges();
		controller.dismiss();
		controller.report(item, 2);
	}

	private void applyChanges() {
		// The scan restarts only if a checkbox differs from its snapshot. For example, saved
		// true/false and now false/false counts as changed.
		if (hasChanged() && null != item && null != item.fragment) {
			GameBoxActivity activity = (GameBoxActivity)item.fragment.getActivity();
			activity.getScannerManager().startType(item.type, null);
		}
	}
	
	/**
	 * True when either box has changed since the last applyState.
	 */
	private boolean hasChanged() {
		return (powerBox1.isChecked() != savedPower1)
				|| (powerBox2.isChecked() != savedPower2);	
	}			
	
	/**
	 * Action code 3 is reported only when the item has a fragment, the same condition the scan
	 * stop needs.
	 */
	private void onOptimizeClicked() {
		if (null != item && null != item.fragment) {
			setOptimizeText(R.string.gamebox_check_bottom_optimizing);
			GameBoxActivity activity = (GameBoxActivity)item.fragment.getActivity();		
			// Code 2 matches the stop code used by the list row's optimize button.
			activity.getScannerManager().stopByType(item.type, 2);
			String text = getOptimizeStatusText();
			item.fragment.appendText(text);
			// do report
			controller.report(item, 3);
		}		
	}
	
	private void setOptimizeText(int id) {
		optimizeButton.setText(id);
	}

	private String getOptimizeStatusText() {
		return GameBoxCheckStatusFragment.unknownStatusText;
	}

}
