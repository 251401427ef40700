/*
 * List row that reports low storage and offers actions for it. It inflates
 * uninstall_big_storage_layout into itself, and bindData writes the rounded size into the summary
 * text and attaches close, action and whole-row click listeners that hold this layout. When
 * dismissed it posts a check task and passes a storage key to
 * UninstallStorageLayout.setNotShowThisStorage.
 */
package com.drarivik.cleaner.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

public class UninstallBigStorageLayout extends UninstallBaseItemLayout{
	private UninstallGeneralHolder views;
	Context context;
	
	public UninstallBigStorageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews( context );
		// List params are set up front so the row can go straight into an AbsListView.
		this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setBackgroundResource(R.drawable.list_group_selector_lrtb);
	}
	
	public UninstallBigStorageLayout (Context context) {
		this (context, null);
	}

	public void initViews( Context context ){
		// Inflating with this as root attaches the layout's children here, so the findViewById
		// calls below search them.
		LayoutInflater.from( context ).inflate(R.layout.uninstall_big_storage_layout, this);
		
		views = new UninstallGeneralHolder();
        views.iconView = (ImageView)findViewById(R.id.imageview_icon);
        views.titleView = (TextView)findViewById(R.id.app_name);

        views.detailView = (TextView)findViewById(R.id.tv_advice);
        
        views.summaryView = (TextView)findViewById(R.id.app_use_num);
        views.actionButton = (Button)findViewById(R.id.btn_download);
        views.arrowView = (ImageView)findViewById(R.id.btn_close);
        views.rowLayout = (RelativeLayout) findViewById(R.id.list_item);
	}
	
	/**
	 * count is formatted with formatSizeRounded into the summary string; all three listeners are
	 * attached again on every bind.
	 */
	public void bindData(float free,long count ){
        views.summaryView.setText(context.getString(R.string.uninstall_stroage_less_content,
        		CommonUtils.formatSizeRounded(count)));
        
        views.arrowView.setOnClickListener(new BigStorageClickListener(this));
        views.actionButton.setOnClickListener(new BigStorageActionListener(this));
        setOnClickListener(new BigStorageRefreshListener(this));
        
	}
	
    final void checkContext(){
        if( context instanceof Activity){
        }
    }
  
	@Override
	protected void onDismissed() {
		// The check task runs 90 ms later on this view's message queue.
		postDelayed(new BigStorageCheckTask(this), 90);
		UninstallStorageLayout.setNotShowThisStorage("com.alterel.storage_less");
	}
	
	@Override
	public void hide(){
		if(getVisibility()!= View.GONE ){
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, 1));
			setVisibility(View.GONE);
		}
	}
	
	@Override
	public void show(){
		// Likewise restores wrap-content list params whatever params the row had.
		if(getVisibility()!=View.VISIBLE){
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			setVisibility(View.VISIBLE);
		}
	}
}
