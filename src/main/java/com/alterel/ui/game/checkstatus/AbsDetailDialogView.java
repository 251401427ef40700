/*
 * Base for a check item's detail dialog body. The constructor inflates the view, looks up its
 * widgets, then binds the item with type 0, and refreshDetail rebinds with type 1. setController
 * supplies the listener that subclasses call.
 */
package com.alterel.ui.game.checkstatus;

import android.view.View;

public abstract class AbsDetailDialogView implements View.OnClickListener {
	/** 具体弹出框的View  */
	protected View itemView;
	protected DialogActionListener controller;
	/**
	 * The order matters: initViews needs itemView from createView, and bindDetail needs the
	 * widgets that initViews found.
	 */
	public AbsDetailDialogView(CheckItemInfo info){
		this.itemView = createView();
		initViews();
		bindDetail(info, 0);
	}
	protected View getView(){
		return itemView;
	}
	
	protected void refreshDetail(CheckItemInfo info, int state){
		bindDetail(info, 1);
	}
	
	protected void setController(DialogActionListener controller){
		this.controller = controller;
	}
	abstract View createView();

	/** init view */
	abstract void initViews();
	
	/**
	 * 绑定数据
	 * @param type 0-第一次初始化环境，1-只更新数据，比如刷新功能
	 */
	abstract void bindDetail(CheckItemInfo item, int type);
}
