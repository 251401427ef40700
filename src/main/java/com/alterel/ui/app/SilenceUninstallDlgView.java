/*
 * Single-app version of the uninstall dialog: its start screen describes only the first entry of
 * the list, and its progress runs on a scale of 100 per stage. showUninstalling sets the maximum
 * to 100 or 200 depending on the residual checkbox and posts message 0 to a ProgressTickHandler
 * built around this view, while each showCleaningResidual call adds a full stage of 100.
 * Completion means progress equals the maximum exactly.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.UninstallAppData;

import java.util.List;

public class SilenceUninstallDlgView extends SilenceUninstallBaseView {
	
	private Context context = null;
	private LinearLayout startLayout = null ;
	private LinearLayout operatingLayout = null ;
	private LinearLayout remainedLayout = null ;
	private RelativeLayout cleanSuccessLayout = null ;
	private LinearLayout uninstallFailedLayout = null ;
	
	ProgressBar progressBar = null ;

	public SilenceUninstallDlgView(Context context) {
		super(context);
		this.context = context ;
		
		LayoutInflater lf = LayoutInflater.from(context);
		lf.inflate(R.layout.uninstall_silence_dialog_view,this, true) ;
		
		//这里的各个布局的对象在设置可见性的时候用到
		startLayout = (LinearLayout)findViewById(R.id.uninstall_start_layout);
		uninstallFailedLayout = (LinearLayout)findViewById(R.id.uninstall_failed);
		operatingLayout = (LinearLayout)findViewById(R.id.operatoring_layout);
		remainedLayout = (LinearLayout)findViewById(R.id.remained_layout) ;
		cleanSuccessLayout = (RelativeLayout)findViewById(R.id.clean_success_layout);
		
		progressBar = (ProgressBar)operatingLayout.findViewById(R.id.progress) ;
	}

	@Override
	/**
	 * 显示卸载开始时的界面
	 */
	public void showUninstallStart(List data) {
		// Null or empty data returns early and leaves every layout as it was.
		if(null == data) return ;
		if(data.isEmpty()) return ;
		
		
		//设置正确的可见性
		showLayout(e_LAYOUT_TYPR.E_UNINSTALL_START) ;
		
		TextView tvApp = (TextView)startLayout.findViewById(R.id.uninstall_start_app);
		tvApp.setText(context.getString(R.string.cm_app_s_u_confirm_info, 
				((UninstallAppData)data.get(0)).getRemainPath()) );
		
		long matchRemainedSize = ((UninstallAppData)data.get(0)).getRemainSize();
		// The size shown subtracts the residual: 30 MB of data with 5 MB of residual shows 25 MB.
		long appSize = ((UninstallAppData)data.get(0)).getDataSize() - matchRemainedSize;
		TextView tvSize = (TextView)startLayout.findViewById(R.id.uninstall_start_remain_size);
		tvSize.setText(CommonUtils.formatSize(appSize));
		
		LinearLayout matchRemainedSizeLayout = (LinearLayout)startLayout.findViewById(R.id.clean_remains_cb_layout);
		CheckBox matchRemainedSizeCheckBox   = (CheckBox)startLayout.findViewById(R.id.clean_remains_cb);
		TextView  matchRemainedSizeView      = (TextView)startLayout.findViewById(R.id.clean_remains_cb_size);
		TextView remainedInfoView = (TextView)startLayout.findViewById(R.id.remained_info_tv);
		// The option shows, checked, whenever hasRemainFiles is true, even if the residual size is
		// zero.
		if(((UninstallAppData)data.get(0)).hasRemainFiles()){
			matchRemainedSizeLayout.setVisibility(View.VISIBLE);
			remainedInfoView.setVisibility(View.VISIBLE) ;
			matchRemainedSizeView.setText(CommonUtils.formatSize(matchRemainedSize));
			matchRemainedSizeCheckBox.setChecked(true);
		}
		else{
			matchRemainedSizeCheckBox.setChecked(false);
			matchRemainedSizeLayout.setVisibility(View.GONE);
			remainedInfoView.setVisibility(View.GONE) ;
		}
		
	}
	
	@Override
	public void showUninstalling(String pkg) {
		showLayout(SilenceUninstallBaseView.e_LAYOUT_TYPR.E_OPERATORING) ;
		TextView title = (TextView)operatingLayout.findViewById(R.id.uninstalling_app_title) ;
		title.setText(Html.fromHtml(context.getString(R.string.cm_app_s_u_uninstalling, pkg)));
		
		//设置进度应该分成两部分: 卸载, 清理残余
		progressBar.setMax(isRemainsChecked() ? 200 : 100);
		progressBar.setProgress(0) ;
		
		ProgressTickHandler pth = new ProgressTickHandler(this);
		// Message 0 goes to a new handler holding this view as soon as the uninstalling screen is
		// shown.
		pth.sendEmptyMessage(0) ;
	}

	@Override
	public boolean showCleaningResidual(long packageSize, long total) {
		showLayout(SilenceUninstallBaseView.e_LAYOUT_TYPR.E_OPERATORING) ;
		TextView title = (TextView)operatingLayout.findViewById(R.id.uninstalling_app_title) ;
		title.setText(context.getString(R.string.cm_uninstall_cleaning_residual));
		// Returns true when this stage fills the bar.
		return advanceProgress() ;
		
	}

	@Override
	public void showCleanSuccess(int remainCount, long residual) {
		showLayout(SilenceUninstallBaseView.e_LAYOUT_TYPR.E_CLEANSUCCESS) ;
		TextView relTv = (TextView)cleanSuccessLayout.findViewById(R.id.clean_success_tv) ;
		relTv.setText(Html.fromHtml(context.getString(R.string.cm_uninstall_release_success,
				CommonUtils.formatSize(residual))));
	}
	
	
	/**
	 * 根据指定的类型设置可见性
	 */
	private void showLayout(SilenceUninstallBaseView.e_LAYOUT_TYPR type) {
		// Shows only the layout matching type and hides the other four.
		startLayout.setVisibility(type==e_LAYOUT_TYPR.E_UNINSTALL_START ? VISIBLE : GONE);
		operatingLayout.setVisibility(type==e_LAYOUT_TYPR.E_OPERATORING ? VISIBLE : GONE) ;
		remainedLayout.setVisibility(type==e_LAYOUT_TYPR.E_REMAINED ? VISIBLE : GONE) ;
		cleanSuccessLayout.setVisibility(type==e_LAYOUT_TYPR.E_CLEANSUCCESS ? VISIBLE : GONE) ;
		uninstallFailedLayout.setVisibility(type==e_LAYOUT_TYPR.E_UNINSTALL_FAILED ? VISIBLE : GONE) ;
	}
	
	
	@Override
	public boolean isRemainsChecked(){
		if(null != startLayout){
			// Reads the checkbox live, so its state at uninstall time decides whether the second
			// stage is counted.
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
			// Adds a whole stage per call. With a maximum of 200 and no other progress, the first
			// call gives 100 and returns false, and the second returns true; ProgressBar clamps
			// any overshoot to the maximum.
			progressBar.incrementProgressBy(100);
			res = (progressBar.getMax() == progressBar.getProgress()) ;
		}
		return res ;
	}
	
	@Override
	public boolean isProgressComplete(){
		return (progressBar.getMax() == progressBar.getProgress());
	}
	
}
