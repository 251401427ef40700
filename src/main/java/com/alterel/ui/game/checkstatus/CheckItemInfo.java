package com.alterel.ui.game.checkstatus;

/**
 *  CheckItemView and DetailDialogView wrapper for init.
 */
public abstract class CheckItemInfo implements StatusListener {

	/**
	 * model type
	 */
	protected int type;
	/**
	 * state, 1 when the check has finished
	 */
	protected int state;
	protected String title, content;
	
	protected int sortOrder;
	
	protected AbsCheckItemView itemView;
	protected GameBoxCheckStatusFragment fragment;
	
	protected AbsCheckItemView getItemView(){
		return itemView;
	}
	
	protected void setFragment(GameBoxCheckStatusFragment fragment){
		this.fragment = fragment;
	}
	/**
	 * The view is bound as soon as it is attached, so title, content and state must be set first.
	 */
	protected void attachView(AbsCheckItemView view){
		this.itemView = view;
		itemView.bindView(this);
	}
}
