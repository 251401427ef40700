package com.alterel.ui.app;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Common contract for silent-uninstall dialog views: exactly one state layout is visible at a
 * time, and progress reports whether it has reached its maximum.
 */
public abstract class SilenceUninstallBaseView extends LinearLayout {

	public SilenceUninstallBaseView(Context context) {
		super(context);
	}

	public enum e_LAYOUT_TYPR{
		E_UNINSTALL_START, 				//1.卸载开始界面, 显示卸载选项指定的一些内容
		E_OPERATORING ,    				//2.卸载过程中, 也可是清理残余文件的时候
		E_REMAINED        , 				//3.卸载完成
		E_CLEANSUCCESS    , 				//4.清理残余完成
		E_UNINSTALL_FAILED 				//5.卸载失败
	}
	
	
	
	/**
	 * 更新卸载的开始界面
	 * @param data 要卸载的数据
	 */
	public abstract void showUninstallStart(List data) ;
	
	
	/**
	 * 更新卸载过程中的界面 
	 * appName : 正在卸载的应用
	 */
	public abstract void showUninstalling(String appName) ;
	
	
	
	/**
	 * 更新清理残余的界面 
	 */
	public abstract boolean showCleaningResidual(long packageSize, long total) ;
	
	
	/**
	 * 更新清理成功后的界面 
	 */
	public abstract void showCleanSuccess(int succeedCount, long residual) ;
	
	
	/**
	 * 是否勾选了清理残余
	 * return true勾选, otherwise false;
	 */
	public abstract boolean isRemainsChecked() ;
	
	
	/**
	 * 定位进度 
	 * return : 进度是否走完, true走完,false未完
	 */
	public abstract boolean advanceProgress();
	
	
	public abstract boolean isProgressComplete();
	
	
	
}
