/*
 * One row of the app-uninstall list for a single UninstallAppInfo. It inflates
 * new_app_uninstall_item_info into itself, and bind fills the name with an optional search
 * highlight, a summary line and a size whose meaning follows the hosting activity's sort type, the
 * checkbox and the icon. The context must be a NewAppUninstallActivity, because bind casts it to
 * read sortType. Click listeners on the checkbox and the row area are created again on each bind
 * with the current item and positions.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.lite.R;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.app.NewAppUninstallActivity.APP_SORT_TYPE;
import com.alterel.ui.app.cache.UiUtils;
import com.drarivik.cleaner.bean.UninstallAppInfo;

public class UninstallGeneralItemLayout extends UninstallBaseItemLayout{
	public ItemMarker	loadStateListener;
	
	UninstallItemHolder holder;
	
	private Context context;
	
	public UninstallGeneralItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews( context );
	}
	
	public UninstallGeneralItemLayout (Context context) {
		this (context, null);
	}

	private void initViews( Context context ){
		LayoutInflater.from( context ).inflate(R.layout.new_app_uninstall_item_info, this);
		
		holder = new UninstallItemHolder(this);
        holder.iconView = (ImageView)findViewById(R.id.image_icon);
        holder.titleView = (TextView)findViewById(R.id.tv_app_name);
        holder.summaryView = (TextView)findViewById(R.id.tv_time);
        holder.sizeView = (TextView)findViewById(R.id.tv_size);
        holder.checkBox = (CheckBox)findViewById(R.id.image_app_item_check);
        holder.divider = findViewById(R.id.listitem_layout);
        
        holder.rootLayout = (LinearLayout) findViewById(R.id.des_layout);
        holder.badgeView = (TextView)findViewById(R.id.tv_name_sort);
        holder.contentLayout = (RelativeLayout)findViewById(R.id.tv_name_sort_layout);
        holder.topDivider = findViewById(R.id.sep);
        holder.bottomDivider = findViewById(R.id.last_group_child_sep);
	}
	
	public void bind(UninstallAppInfo appItem,int groupIndex, int childIndex,String highLight,boolean checked ,boolean showCheckbox){
		if(! TextUtils.isEmpty(highLight) ){
			// Matching runs on the lowercased name, so highLight must already be lower case; e.g.
			// name "Maps" with highLight "ap" gives fromId 1 and endId 3, colouring "ap".
			String name = appItem.getAppName().toLowerCase();
			Spannable span = new SpannableString(appItem.getAppName());
			int fromId = name.indexOf(highLight);
			int endId = fromId + highLight.length();
			// The index comes from the lowercased copy while the span covers the original name, so
			// the end is checked against the span length.
			if(fromId!= -1 && endId <= span.length()){
				ForegroundColorSpan colorspan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_text));
				span.setSpan(colorspan, fromId, endId, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.titleView.setText(span);
		}else{
			holder.titleView.setText(appItem.getAppName());
		}
		
		holder.sizeView.setTextColor(context.getResources().getColor(R.color.app_title));
		
		final NewAppUninstallActivity list = (NewAppUninstallActivity)context;
		
		// The summary is shown first and then hidden unless the sort is DATE; a FREQUENCE sort may
		// show it again with a usage label.
		UiUtils.setVisibilityIfChanged(holder.summaryView,View.VISIBLE);
		if( APP_SORT_TYPE.DATE == list.sortType ){
			holder.summaryView.setText(appItem.getInstallDateText());
			holder.summaryView.setBackgroundColor(Color.TRANSPARENT);
		}else{
			UiUtils.setVisibilityIfChanged(holder.summaryView,View.GONE);
		}
		// By default the size shown is the sortable size; an INTERNAL_SIZE sort shows the app's
		// total size instead.
		long code= appItem.getSortableSize();
		
		if( context instanceof NewAppUninstallActivity){
			if(APP_SORT_TYPE.INTERNAL_SIZE == list.sortType){
				code = appItem.getAppTotalSize();
			}else if(APP_SORT_TYPE.FREQUENCE == list.sortType){
				if(appItem.hasUsageData()){
					UiUtils.setVisibilityIfChanged(holder.summaryView,View.VISIBLE);					
					holder.summaryView.setText(appItem.getUsageLabel(context));
					holder.summaryView.setBackgroundColor(Color.TRANSPARENT);
				}else{
					UiUtils.setVisibilityIfChanged(holder.summaryView,View.GONE);
				}
			}
			// The badge layout is hidden here and opened again below only for FREQUENCE rows whose
			// app has usage data and is running.
			UiUtils.setVisibilityIfChanged(holder.contentLayout,View.GONE);
		}
		
		if(context instanceof NewAppUninstallActivity && APP_SORT_TYPE.FREQUENCE == list.sortType){
			if(appItem.hasUsageData() ){
				if(appItem.isRunning()){
					UiUtils.setVisibilityIfChanged(holder.contentLayout,View.VISIBLE);
					holder.badgeView.setText(appItem.getUsageLabel(context));
				}else{
					UiUtils.setVisibilityIfChanged(holder.contentLayout,View.GONE);
				}
			}
		}
			
		// A size of 0 or less shows the computing string instead of a number.
		if( code > 0  ){
			String size = CommonUtils.formatSizeDetail(code);
			holder.sizeView.setText(size);
		} else {
			holder.sizeView.setText(R.string.settings_cm_app_dialog_move_apps_computing);
		}
		
		// Fresh listeners per bind so a recycled row acts on its current item and positions.
		holder.checkBox.setOnClickListener(new UninstallGeneralCheckListener(this,appItem));
		holder.divider.setOnClickListener(new UninstallGeneralClickListener(this,appItem,groupIndex,childIndex));
		
		// Checkbox state mirrors the item's selected flag.
		holder.checkBox.setChecked(appItem.isSelected());
		
		BitmapLoader.getInstance().display(holder.iconView, appItem.getPackageName(), TaskType.INSTALLED_APK);
	}
	
	public void setScreenWidth(int width)
	{
		this.screenWidth = width;
	}
	
	public void setOnLoadStateChangeListener(ItemMarker l)
	{
		this.loadStateListener = l;
	}
	
	/**
	 * Controls the top separator; setLastSeqVisibility controls the bottom one.
	 */
	public void setSeqVisibility(int visibility)
	{
		this.holder.topDivider.setVisibility(visibility);
	}
	
	public void setLastSeqVisibility(int visibility)
	{
		this.holder.bottomDivider.setVisibility(visibility);
	}
}
