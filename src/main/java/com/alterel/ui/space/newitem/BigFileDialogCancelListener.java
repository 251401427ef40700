/*
 * When the big-file detail dialog is cancelled, records a button-click statistic of type 8;
 * nothing in the owning section changes.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.functionfragment.JunkButtonStats;

/**
 * 大文件对话框的逻辑
 */
class BigFileDialogCancelListener implements DialogInterface.OnCancelListener {
    final BigFileSection owner;
	
	BigFileDialogCancelListener(BigFileSection owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// 收集点击按钮的事件
		JunkButtonStats.reportButtonClick(false,
				JunkButtonStats.BUTTON_TYPE_8);
	}
}
