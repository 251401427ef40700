/*
 * Base for a status-check list row; bind forwards each item to the subclass's bindView.
 */
package com.alterel.ui.game.checkstatus;

import android.view.View;

public abstract class AbsCheckItemView implements View.OnClickListener, StatusCallback{
    protected View					itemView;
    /**
     * createView runs before subclass field initializers, so it must not read subclass fields.
     */
    protected AbsCheckItemView(){
    	this.itemView 	= createView();
    }
    
	protected void bind(CheckItemInfo item){
		bindView(item);
	}
	protected View getView(){
		return itemView;
	}
	abstract View createView();

	abstract void bindView(CheckItemInfo item);
}
