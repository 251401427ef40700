/*
 * Renders the battery row of the game box status-check list and handles taps on it. attachItem
 * binds the item into the single inflated row through bindView and passes the same item to the
 * dialog manager's refreshDialog. Tapping the row opens the detail dialog. The optimize button
 * either stops the battery scan and records the result in the fragment, or shows the power-save
 * guide. The visibility of the warning icon, status text and button depends on the item's state
 * and inGroup flag.
 */
package com.alterel.ui.game.checkstatus;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameReport;
import com.alterel.ui.game.scaner.state.PowerSaveGuide;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.ixvatra.security.MoSecurityApplication;

/**
 * 电量检测项目的视图
 *  
 */
public class BatteryCheckItemView extends AbsCheckItemView {
	private BatteryCheckItem item;
	/**
	 * This manager holds the detail dialog for this row; both show and refreshDialog go through
	 * it.
	 */
	private CheckDialogManager handler = new CheckDialogManager();

	@Override
	void bindView(CheckItemInfo item) {
		Resources resources = MoSecurityApplication.getInstance().getResources();
		// The cast requires attachItem to receive a BatteryCheckItem; any other CheckItemInfo
		// subtype throws ClassCastException.
		this.item = (BatteryCheckItem) item;		
		itemView.findViewById(R.id.gamebox_check_item_content_layout)
				.setOnClickListener(this);
		ImageView icon = (ImageView) itemView
				.findViewById(R.id.gamebox_check_item_icon);
		ImageView ico_item_warn = (ImageView) itemView
				.findViewById(R.id.ico_item_warn);	

		// 设置标题
		TextView title = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_title);
		// An empty title leaves the previous text in place, because the same row view is rebound
		// on each attachItem.
		if (!TextUtils.isEmpty(this.item.title)) {
			title.setText(Html.fromHtml(this.item.title));
		}

		// 设置内容
		if (!TextUtils.isEmpty(this.item.content)) {
			TextView content = (TextView) itemView
					.findViewById(R.id.gamebox_check_item_content);
			content.setText(Html.fromHtml(this.item.content));
			content.setVisibility(View.VISIBLE);

		}
		// 设置展开按钮相关
		LinearLayout expandLayout = (LinearLayout) itemView.findViewById(R.id.expand_layout);
		expandLayout.setOnClickListener(this);
		Button optimizeButton = (Button) itemView.findViewById(R.id.optimize_button);
		optimizeButton.setOnClickListener(this);

		// 显示checkbox区域
		itemView.findViewById(R.id.checkbox_layout).setVisibility(View.VISIBLE);
		itemView.findViewById(R.id.gamebox_check_item_optimizing).setVisibility(View.GONE);
		
		// 优化感叹号显示和关闭txt提示
		final TextView statusText = (TextView) itemView
				.findViewById(R.id.gamebox_check_item_status);
		// State 1 is the done case: the status text is shown and the warning and button are
		// hidden. Any other state shows the warning and the button, and the inGroup block below
		// can override both.
		if (1 == this.item.state) {
			ico_item_warn.setVisibility(View.GONE);
		    statusText.setVisibility(View.VISIBLE);
		    optimizeButton.setVisibility(View.GONE);
		}else{
			ico_item_warn.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.GONE);		    
			optimizeButton.setVisibility(View.VISIBLE);
		}
					
		//图标
		icon.setBackgroundResource(R.drawable.ico_list_preformace);
		// 电量展开区域
		expandLayout.setVisibility(View.GONE);
		
		//电量静置导游状态处理
		optimizeButton.setText(R.string.gamebox_btn_close_now);
		// There are three outcomes. inGroup shows gray ignored text with no icon, a state other
		// than 1 shows the close-now button, and state 1 shows green boosted text with the finish
		// icon.
		if(this.item.inGroup) {
			optimizeButton.setVisibility(View.GONE);
			statusText.setCompoundDrawables(null, null, null, null);
			statusText.setText(R.string.gamebox_battery_switch_ignored);
			statusText.setTextColor(resources.getColor(R.color.game_box_text_color_light_gray));			
			statusText.setVisibility(View.VISIBLE);			
		} else if (1 != this.item.state) {
			optimizeButton.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.GONE);
		} else{
			// 优化按钮显示处理
			optimizeButton.setVisibility(View.GONE);

			Drawable d = resources.getDrawable(R.drawable.junk_scan_status_finish);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first, otherwise nothing appears.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			statusText.setCompoundDrawables(d, null, null, null);
							
			statusText.setText(R.string.gamebox_boosted1);
			statusText.setTextColor(resources.getColor(R.color.game_box_text_color_green));
			statusText.setVisibility(View.VISIBLE);
		}		
	}

	@Override
	View createView() {
		return LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(
				R.layout.gamebox_status_check_list_item, null);
	}

	public BatteryCheckItemView() {		
	}

	@Override
	public void onStatusChanged(int state) {
		// nothing
	}

	@Override
	public void attachItem(CheckItemInfo item) {
		bind(item);
		// Rebinding the row and refreshing the dialog with the same item keeps both views showing
		// the same state.
		handler.refreshDialog(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gamebox_check_item_content_layout:
			// 点击弹出框
			handler.show(item);
			break;		
				
		case R.id.optimize_button:
			//电量静置
			boolean res = PowerSaveManager.getInstance().shouldAutoClose();
			if (res) {
				if (null != item && null != item.fragment) {
					GameBoxActivity activity = (GameBoxActivity)item.fragment.getActivity();					
					activity.getScannerManager().stopByType(item.type, 2);
					AppSettings settings = AppSettings.getInstance(MoSecurityApplication.getInstance());
					// The power-save dialog appears only while the second power option is off.
					if (!settings.isSecondPowerOptionOn()){						
						activity.showPowerSaveDialog();	
					}
					item.fragment.appendText(GameBoxCheckStatusFragment.unknownStatusText);

					GameReport.reportStatus((byte) 2,
							GameBoxCheckStatusFragment.statusTextD);
				}
				// This break keeps the case from falling into default; the else branch returns
				// instead.
				break;	
			} else {
				PowerSaveGuide.showGuide(item.fragment.getActivity(), true, 1);
				return;
			}
		
		default:
			break;
		}

	}
}
