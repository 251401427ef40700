/*
 * Renders the CPU row of the game box status-check list and handles taps on it. bindView sets the
 * title, content, warning and button from the item's state, and picks a CPU or temperature icon.
 * When the state is 1, it fills an expandable area with either a cool-down hint or one entry per
 * high-usage process. attachItem rebinds the row and passes the item to the dialog manager. The
 * optimize button stops the CPU scan, appends a boosted or normal status line to the fragment and
 * reports the result.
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

import com.alterel.func.cache.BitmapLoader;
import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameReport;
import com.alterel.ui.game.scaner.CpuScanner;
import com.ixvatra.security.MoSecurityApplication;

/**
 * CPU检测项目的视图
 * 
 *  
 */
public class CpuCheckItemView extends AbsCheckItemView {

	private CpuStatusItem item;
	/**
	 * This field is kept so that setOptimizeText can change the label of the button found in the
	 * latest bind.
	 */
	private Button				optimizeButton;
	private CheckDialogManager	handler	= new CheckDialogManager();	

	@Override
	void bindView(CheckItemInfo item) {
		// The cast requires a CpuStatusItem; any other CheckItemInfo subtype throws
		// ClassCastException.
		this.item = (CpuStatusItem) item;
		itemView.findViewById(R.id.gamebox_check_item_content_layout).setOnClickListener(this);		
		ImageView icon = (ImageView) itemView.findViewById(R.id.gamebox_check_item_icon);
		ImageView ico_item_warn = (ImageView) itemView.findViewById(R.id.ico_item_warn);		

		// 设置标题
		TextView title = (TextView) itemView.findViewById(R.id.gamebox_check_item_title);
		// An empty title or content leaves the earlier text, because the one row view is rebound
		// each time.
		if (!TextUtils.isEmpty(this.item.title)) {
			title.setText(Html.fromHtml(this.item.title));
		}

		// 设置内容
		if (!TextUtils.isEmpty(this.item.content)) {
			TextView content = (TextView) itemView.findViewById(R.id.gamebox_check_item_content);
			content.setText(Html.fromHtml(this.item.content));
			content.setVisibility(View.VISIBLE);

		}
		// 设置展开按钮相关
		LinearLayout expandLayout = (LinearLayout) itemView.findViewById(R.id.expand_layout);
		expandLayout.setOnClickListener(this);
		optimizeButton = (Button) itemView.findViewById(R.id.optimize_button);
		optimizeButton.setOnClickListener(this);

		// 修正CPU checkbox
		itemView.findViewById(R.id.checkbox_layout).setVisibility(View.VISIBLE);
		itemView.findViewById(R.id.gamebox_check_item_optimizing).setVisibility(View.GONE);

		// 优化感叹号显示和关闭txt提示
		final TextView statusText = (TextView) itemView.findViewById(R.id.gamebox_check_item_status);

		// State 1 is the done case: the status text is shown and the warning and optimize button
		// are hidden. Any other state is the reverse.
		if (1 == this.item.state) {
			ico_item_warn.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			optimizeButton.setVisibility(View.GONE);
		} else {
			ico_item_warn.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.GONE);
			optimizeButton.setVisibility(View.VISIBLE);
		}

		// 图标
		if (this.item.cpuBaseValue != 3 && this.item.cpuBaseValue != 4 && this.item.temperature == 0) {
			icon.setBackgroundResource(R.drawable.ico_list_cpu);
		} else {
			icon.setBackgroundResource(R.drawable.ico_list_temp);
		}		
		View dividerLine = itemView.findViewById(R.id.gamebox_check_item_divider_line);
		
		// CPU展开区域
		if (1 != this.item.state) {
			expandLayout.removeAllViews();
			expandLayout.setVisibility(View.GONE);
			dividerLine.setVisibility(View.VISIBLE);
		} else {
			dividerLine.setVisibility(View.GONE);			
			expandLayout.removeAllViews();
			expandLayout.setVisibility(View.VISIBLE);
			int cpuTopSzie = this.item.processList.size();
			// cpuFlag takes priority over the process list: it shows the cool-down hint even when
			// processes are listed.
			if (this.item.cpuFlag) {
				LayoutInflater inflater = LayoutInflater.from(MoSecurityApplication.getInstance());
				inflater.inflate(R.layout.gamebox_status_check_cool_down_next_step, expandLayout);				 
			} else if (cpuTopSzie > 0) {
				for (int iLoop = 0; iLoop < cpuTopSzie; iLoop++) {
					// Each entry must be a CpuHighModel, and null entries are skipped, so the list
					// may show fewer rows than its size.
					CpuScanner.CpuHighModel cpuItem = (CpuScanner.CpuHighModel) this.item.processList.get(iLoop);
					if (null != cpuItem) {
						LayoutInflater inflater = LayoutInflater.from(MoSecurityApplication
								.getInstance());
						View newItem = inflater.inflate(
								R.layout.gamebox_status_check_cleaned_app_item, null);
						ImageView imageView = (ImageView) newItem.findViewById(R.id.app_icon);
						// The icon is loaded by package name, while the label uses the stored app
						// name.
						BitmapLoader.getInstance().display(imageView, cpuItem.packageName,
										BitmapLoader.TaskType.INSTALLED_APK);
						
						TextView txName = (TextView)newItem.findViewById(R.id.app_name);									
						txName.setText(cpuItem.appName);						
						expandLayout.addView(newItem);
					}
				}				
			} else {
				// With state 1, no cpuFlag and an empty list, the area collapses the same way as
				// in the abnormal case.
				expandLayout.removeAllViews();
				expandLayout.setVisibility(View.GONE);
				dividerLine.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	View createView() {
		return LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(
				R.layout.gamebox_status_check_list_item, null);

	}
	
	@Override
	public void onStatusChanged(int state) {
	}

	@Override
	public void attachItem(CheckItemInfo item) {
		// Rebinding the row and refreshing the dialog with the same item keeps both views in step.
		bind(item);
		handler.refreshDialog(item);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gamebox_check_item_content_layout:
			handler.show(item);
			break;

		case R.id.optimize_button: {
			// Without a fragment the button does nothing, because the activity and status text are
			// both reached through it.
			if (null != item && null != item.fragment) {
				// 显示"正在优化"
				setOptimizeText(R.string.gamebox_check_bottom_optimizing);

				GameBoxActivity activity = (GameBoxActivity)item.fragment.getActivity();					
				// Code 2 is the same stop code that the battery row and dialog use.
				activity.getScannerManager().stopByType(item.type, 2);

				String text;
				// Abnormal items get the boosted line and others get the normal line.
				if (item.isAbnormal()) {
					text = GameBoxCheckStatusFragment.boostedStatusText;
				} else {
					text = GameBoxCheckStatusFragment.normalStatusText;
				}
				item.fragment.appendText(text);
				String reportText = GameBoxCheckStatusFragment.statusTextB;
				// Any positive temperature switches the report from statusTextB to statusTextA.
				if (item.getTemperature() > 0) {
					reportText = GameBoxCheckStatusFragment.statusTextA;
				}
				GameReport.reportStatus((byte) 2, reportText);
			}
		}
			break;

		default:
			break;
		}
	}
	
	private void setOptimizeText(int id) {
		optimizeButton.setText(id);
	}
}
