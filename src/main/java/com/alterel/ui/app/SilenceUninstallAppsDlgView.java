/*
 * Drives a staged dialog for uninstalling several apps, showing one of five child layouts at a
 * time through setVisiableLayout. showUninstallStart fills in the totals, the residual-clean
 * option and a collapsible per-app list, and records totalCount and selectedCount.
 * showUninstalling sizes the progress bar from those counts and the checkbox, so the start screen
 * has to be shown first. After that, each showCleaningResidual or advanceProgress call adds one
 * step and reports whether the bar is full.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.UninstallAppData;

import java.util.List;

public class SilenceUninstallAppsDlgView extends SilenceUninstallBaseView {
	
	private Context context = null;
	public LinearLayout startLayout = null ;
	private LinearLayout operatingLayout = null ;
	private LinearLayout remainedLayout = null ;
	private LinearLayout cleanSuccessLayout = null ;
	private LinearLayout uninstallFailedLayout = null ;
	
	public int selectedCount = 0 ;			//有残余文件的选中的应用数量
	public int totalCount = 0 ; 			//总的应用数量 
	
	private ProgressBar progressBar = null ;

	public SilenceUninstallAppsDlgView(Context context) {
		super(context);
		this.context = context ;
		
		LayoutInflater lf = LayoutInflater.from(context);
		lf.inflate(R.layout.uninstall_silence_apps_dialog,this, true) ;
		
		//这里的各个布局的对象在设置可见性的时候用到
		startLayout = (LinearLayout)findViewById(R.id.uninstall_start_layout);
		operatingLayout = (LinearLayout)findViewById(R.id.operatoring_layout);
		remainedLayout = (LinearLayout)findViewById(R.id.remained_layout) ;
		cleanSuccessLayout = (LinearLayout)findViewById(R.id.clean_success_layout);
		uninstallFailedLayout = (LinearLayout)findViewById(R.id.uninstall_failed);
		
		progressBar = (ProgressBar)operatingLayout.findViewById(R.id.progress) ;
	}

	@Override
	/**
	 * 显示卸载开始时的界面
	 */
	public void showUninstallStart(List data) {
		// Null data leaves the view unchanged; an empty list still proceeds, with both counts at
		// 0.
		if(null == data) return ;
		
		//设置正确的可见性
		setVisiableLayout(e_LAYOUT_TYPR.E_UNINSTALL_START) ;
		
		TextView uninstallTotalAppView = (TextView)startLayout.findViewById(R.id.uninstall_total_apps);
		TextView remainedInfoView = (TextView)startLayout.findViewById(R.id.remained_info_tv);
		ImageButton detailsToggleBtn = (ImageButton)startLayout.findViewById(R.id.view_more_img); 
		final ScrollView remainedFileDetailsLayout = (ScrollView)startLayout.findViewById(R.id.scroll_view_apps);
		LinearLayout matchRemainedSizeLayout = (LinearLayout)startLayout.findViewById(R.id.clean_remains_cb_layout);
		CheckBox matchRemainedSizeCheckBox   = (CheckBox)startLayout.findViewById(R.id.clean_remains_cb);
		TextView  matchRemainedSizeView      = (TextView)startLayout.findViewById(R.id.clean_remains_cb_size);
		
		totalCount = data.size();
		selectedCount = 0;
		long appsTotalSize = 0;  //所有应用的大小
		long remainTotalSize = 0; //应用的残余文件的大小
		for(Object appItem : data){
			UninstallAppData app = (UninstallAppData)appItem ;
			// The app size shown excludes residual files: 50 MB of data with 10 MB of residual
			// adds 40 MB.
			appsTotalSize += (app.getDataSize() - app.getRemainSize());
			if(app.hasRemainFiles()){
				selectedCount ++ ;
				remainTotalSize += app.getRemainSize();
			}
		}
		
		//在界面上显示
		uninstallTotalAppView.setText(context.getString(R.string.cm_uninstall_confirm_info_apps, data.size()));
		TextView tt = (TextView)startLayout.findViewById(R.id.uninstall_start_remain_size) ;
		tt.setText(CommonUtils.formatSize(appsTotalSize)) ;
		// The residual option appears, checked, only when the summed residual size is positive;
		// otherwise it is unchecked and hidden, so isRemainsChecked later returns false.
		if(remainTotalSize > 0){
			matchRemainedSizeLayout.setVisibility(View.VISIBLE); //显示此选项
			remainedInfoView.setVisibility(View.VISIBLE) ;
			matchRemainedSizeView.setText(CommonUtils.formatSize(remainTotalSize));
			matchRemainedSizeCheckBox.setChecked(true);
		}
		else{
			matchRemainedSizeCheckBox.setChecked(false);
			matchRemainedSizeLayout.setVisibility(View.GONE); //不显示此选项
			remainedInfoView.setVisibility(View.GONE) ;
		}
		
		
		ScrollView scollView = (ScrollView)startLayout.findViewById(R.id.scroll_view_apps) ;
		// Six or more apps cap the list at 144 dp so it scrolls; fewer apps let it wrap its
		// content.
		if(data.size() >= 6){
			scollView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					CommonUtils.dipToPx(context, 144.0F)));
		}
		else{
			scollView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		
		LinearLayout appInfoLayout = (LinearLayout)startLayout.findViewById(R.id.appsize_details_layout) ;
		for(int i=0; i<data.size(); i++){
			UninstallAppData app = (UninstallAppData)data.get(i) ;
			long dataSize = app.getDataSize() ;
			// Apps whose data size is zero or negative get no detail row.
			if(dataSize <= 0) continue ; 
			
			SilenceUninstallRemainItemView item = new SilenceUninstallRemainItemView(context,
					           app.getRemainPath(), CommonUtils.formatSize(dataSize));
			appInfoLayout.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, 
					             LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// The details start collapsed; the toggle listener receives both the list and the button
		// it switches.
		remainedFileDetailsLayout.setVisibility(View.GONE);
		detailsToggleBtn.setOnClickListener(new DetailsToggleListener(this, remainedFileDetailsLayout, detailsToggleBtn));
		
	}
	
	@Override
	public void showUninstalling(String pkg) {
		setVisiableLayout(SilenceUninstallBaseView.e_LAYOUT_TYPR.E_OPERATORING) ;
		TextView title = (TextView)operatingLayout.findViewById(R.id.uninstall_start_app) ;
		title.setText(context.getString(R.string.cm_app_uinstalling));
		
		//设置进度应该分成两部分: 卸载, 清理残余
		progressBar.setMax(isRemainsChecked() ? selectedCount + totalCount  : totalCount);
		progressBar.setProgress(0) ;
	}

	@Override
	public boolean showCleaningResidual(long packageSize, long total) {
		setVisiableLayout(SilenceUninstallBaseView.e_LAYOUT_TYPR.E_OPERATORING) ;
		TextView title = (TextView)operatingLayout.findViewById(R.id.uninstall_start_app) ;
		title.setText(context.getString(R.string.cm_uninstall_cleaning_residual));
		// Returns true when this step fills the bar.
		return advanceProgress() ;
	}

	@Override
	public void showCleanSuccess(int remainCount, long residual) {
		setVisiableLayout(SilenceUninstallBaseView.e_LAYOUT_TYPR.E_CLEANSUCCESS) ;
		TextView relTv = (TextView)cleanSuccessLayout.findViewById(R.id.clean_success_release_tv) ;
		relTv.setText(Html.fromHtml(context.getString(R.string.cm_uninstall_release_success, 
				                       CommonUtils.formatSize(residual))));
	}
	
	
	/**
	 * 根据指定的类型设置可见性
	 */
	public void setVisiableLayout(SilenceUninstallBaseView.e_LAYOUT_TYPR type) {
		// Shows only the layout matching type and hides the other four.
		startLayout.setVisibility(type==e_LAYOUT_TYPR.E_UNINSTALL_START ? View.VISIBLE : View.GONE);
		operatingLayout.setVisibility(type==e_LAYOUT_TYPR.E_OPERATORING ? View.VISIBLE : View.GONE) ;
		remainedLayout.setVisibility(type==e_LAYOUT_TYPR.E_REMAINED ? View.VISIBLE : View.GONE) ;
		cleanSuccessLayout.setVisibility(type==e_LAYOUT_TYPR.E_CLEANSUCCESS ? View.VISIBLE : View.GONE) ;
		uninstallFailedLayout.setVisibility(type==e_LAYOUT_TYPR.E_UNINSTALL_FAILED ? View.VISIBLE : View.GONE) ;
	}
	
	
	@Override
	public boolean isRemainsChecked(){
		if(null != startLayout){
			// Reads the checkbox live, so a change made on the start screen counts when progress
			// is sized.
			CheckBox cb = (CheckBox)startLayout.findViewById(R.id.clean_remains_cb);
			return cb.isChecked() ;
		}
		return false ;
	}
	
	/**
	 * 定位进度 
	 * return : 进度是否走完, true走完,false未完
	 */
	@Override
	public boolean advanceProgress(){
		boolean res = false ;
		if(null != progressBar){
			// One step per call; it returns true only when progress equals the maximum, for
			// example at 7 of 7. ProgressBar clamps progress at its maximum, so further calls keep
			// returning true.
			progressBar.incrementProgressBy(1);
			res = (progressBar.getMax() == progressBar.getProgress()) ;
		}
		return res ;
	}
	
	@Override
	public boolean isProgressComplete(){
		// Checks completion without moving the bar.
		return (progressBar.getMax() == progressBar.getProgress());
	}
	
	
	
}
