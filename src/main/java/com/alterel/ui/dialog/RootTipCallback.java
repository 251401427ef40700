package com.alterel.ui.dialog;

/**
 * 对话框返回值
 * 
 */
public interface RootTipCallback{
	/**
	 * 用户选择取消后的回调，用来上报
	 */
	public void onCancel();

	/**
	 * 用户选择确认跳转跳转后的回调
	 */
	public void onConfirm();

	/**
	 * 用户点击了返回键
	 */
	public void onBack();

}
