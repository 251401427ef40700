/*
 * Result panel that inflates a layout with an icon, a message line, a success section and a fail
 * section, and reveals parts of it on demand. The show and get methods make a view visible and
 * return its TextView for the caller to fill. Success rows 1 to 3 and fail row 1 are looked up
 * inside their own section, so the shared result_title and result_detail ids resolve to a
 * different view per row. Each row access also sets that row's background, blue, white and blue
 * for the success rows.
 */
package com.pelnefen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

public class ResultDialogView extends LinearLayout {
	/**
	 * Both sections are found once in the constructor; the row lookups search only inside them.
	 */
	private LinearLayout successLayout, failLayout;
	private Context context;
	
	public ResultDialogView(final Context context) {
		super(context);
		// Inflated with this view as parent and attached, so findViewById on this view reaches the
		// whole layout.
		LayoutInflater.from(context).inflate(R.layout.result_dialog_layout, this, true);
		successLayout = (LinearLayout) findViewById(R.id.success_layout);
		failLayout = (LinearLayout) findViewById(R.id.fail_layout);
		this.context = context;
	}
	
	// 设置图标
	public void setIcon(Drawable drawable){
		findViewById(R.id.icon).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.icon)).setImageDrawable(drawable);
	}
	
	// 设置消息文字
	public void setMessage(String message){
		findViewById(R.id.message).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.message)).setText(message);
	}
	
	// 显示消息文字控件并返回
	public TextView showMessageView(){
		// Makes the message visible even if no text has been set yet.
		findViewById(R.id.message).setVisibility(View.VISIBLE);
		return ((TextView)findViewById(R.id.message));
	}
	
	/**
	 * Unlike a plain getter, this also makes the message view visible.
	 */
	public TextView getMessageView(){
		return showMessageView();
	}

	// 设置成功区域的文字
	public void setSuccessUnitMessage(String message){
		((TextView)successLayout.findViewById(R.id.success_msg)).setText(message);
	}
	
	// 设置成功区域的文字并且设置左侧icon
	public void setSuccessUnitMessage(String message, int drawblaId){
		((TextView)successLayout.findViewById(R.id.success_msg)).setText(message);
		((TextView)successLayout.findViewById(R.id.success_msg)).setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(drawblaId), null, null, null);
		((TextView)successLayout.findViewById(R.id.success_msg)).setCompoundDrawablePadding(CommonUtils.dp2px(context, 10.0F));
	}
	
	// 设置失败区域的文字
	public void setFailUnitMessage(String message){
		((TextView)failLayout.findViewById(R.id.fail_msg)).setText(message);
	}
	
	public LinearLayout getSuccessLayout(){
		return successLayout;
	}
	
	/** The effect section is the success area. */
	public LinearLayout getEffectLayout(){
		return getSuccessLayout();
	}

	// The effect rows: widget, boot and wallpaper are rows 1 to 3.
	public TextView getWidgetEffectView(){
		return showItem1Title();
	}

	/**
	 * State views are the detail TextViews of the same rows whose titles the effect getters
	 * return.
	 */
	public TextView getWidgetStateView(){
		return showItem1Detail();
	}

	public TextView getBootEffectView(){
		return showItem2Title();
	}

	public TextView getBootStateView(){
		return showItem2Detail();
	}

	public TextView getWallpaperEffectView(){
		return showItem3Title();
	}

	public TextView getWallpaperStateView(){
		return showItem3Detail();
	}

	public LinearLayout getFailLayout(){
		return failLayout;
	}
	
	@SuppressLint("ResourceAsColor")
   private RelativeLayout getItem1Layout(){
		// Searched inside successLayout, so item_1 here is the success row, not the fail row with
		// the same id.
		RelativeLayout item_1 = (RelativeLayout)successLayout.findViewById(R.id.item_1);
		// The background is set on every access, so a color a caller puts on the row is replaced
		// the next time a title or detail of that row is requested.
		item_1.setBackgroundColor(context.getResources().getColor(R.color.frame_bkg_blue));
		return item_1;
	}
	
	private RelativeLayout getItem2Layout(){
		RelativeLayout item_2 = (RelativeLayout)successLayout.findViewById(R.id.item_2);
		item_2.setBackgroundColor(context.getResources().getColor(R.color.frame_bkg_white));
		return item_2;
	}
	
	private RelativeLayout getItem3Layout(){
		RelativeLayout item_3 = (RelativeLayout)successLayout.findViewById(R.id.item_3);
		item_3.setBackgroundColor(context.getResources().getColor(R.color.frame_bkg_blue));
		return item_3;
	}
	
	private RelativeLayout getFailItem1Layout(){
		// Same item_1 id as the success row, but searched inside failLayout.
		RelativeLayout item_1 = (RelativeLayout)failLayout.findViewById(R.id.item_1);
		item_1.setBackgroundColor(context.getResources().getColor(R.color.frame_bkg_blue));
		return item_1;
	}
	
	public TextView showItem1Title(){
		getItem1Layout().setVisibility(View.VISIBLE);
		return ((TextView)getItem1Layout().findViewById(R.id.result_title));
	}
	
	public TextView showItem1Detail(){
		getItem1Layout().setVisibility(View.VISIBLE);
		return (TextView)getItem1Layout().findViewById(R.id.result_detail);
	}
	
	public TextView showItem2Title(){
		getItem2Layout().setVisibility(View.VISIBLE);
		return (TextView)getItem2Layout().findViewById(R.id.result_title);
	}
	
	public TextView showItem2Detail(){
		getItem2Layout().setVisibility(View.VISIBLE);
		return (TextView)getItem2Layout().findViewById(R.id.result_detail);
	}
	
	public TextView showItem3Title(){
		getItem3Layout().setVisibility(View.VISIBLE);
		return (TextView)getItem3Layout().findViewById(R.id.result_title);
	}
	
	public TextView showItem3Detail(){
		getItem3Layout().setVisibility(View.VISIBLE);
		return (TextView)getItem3Layout().findViewById(R.id.result_detail);
	}
	
	/**
	 * The fail section exposes only this one row through these methods.
	 */
	public TextView showFailItem1Title(){
		getFailItem1Layout().setVisibility(View.VISIBLE);
		return (TextView)getFailItem1Layout().findViewById(R.id.result_title);
	}
	
	public TextView showFailItem1Detail(){
		getFailItem1Layout().setVisibility(View.VISIBLE);
		return (TextView)getFailItem1Layout().findViewById(R.id.result_detail);
	}
}
