/*
 * Runs the main page title bar. It inflates its layout, pads the left by 12dp and sends clicks on
 * the menu area to a listener. When first attached, it posts a title scale runnable. The settings
 * popup is built lazily on the first toggle and placed relative to the menu icon. checkUpdate
 * either offers network settings or starts an update check through a helper that is reused across
 * calls.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.update.UpdateDialogHelper;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.NetworkUtil;

public class MainPageTitleLayout extends RelativeLayout {

	Context context;
	/**
	 * Checked on every attach; the title runnable is posted only while this is false.
	 */
	boolean animPlayed = false;
	
	TextView titleText;
	private ImageView menuIcon;
	private View menuView;
	CmPopupWindow menuPopup;
	
	private UpdateDialogHelper updateManager = null;
	
	OnTitleActionCallback titleAnimListener;
	
	public MainPageTitleLayout(Context context) {
		this(context,null);
	}
	
	public MainPageTitleLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		
		LayoutInflater.from(this.context).inflate(R.layout.main_page_layout, this);
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		this.setPadding(CommonUtils.dip2px(this.context, 12), 0, 0, 0);
		initViews();
	}
	
	
	private void initViews() {
		titleText = (TextView)findViewById(R.id.tv_lite);
		menuIcon = (ImageView)findViewById(R.id.menu);
		
		View menu = findViewById(R.id.menu_layout);
		menu.setOnClickListener(menuClickListener);
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if(!animPlayed){
			// The title runnable runs 100 ms after the view is attached.
			postDelayed(new TitleScaleRunnable(this), 100);
		}
	}
	
	public void setOnTitleAnimFinished(OnTitleActionCallback callback) {
		this.titleAnimListener = callback;
	}
	
	public void toggleMenu() {
		// Builds the popup on the first call, or again if either the popup or its view is missing.
		if(menuPopup == null || menuView == null){
			initMenu();
		}
		
		if(menuPopup.isShowing()){
			menuPopup.dismiss();
		}else{
			// Offsets line the menu's right edge up with the icon's right edge and lift it by the
			// icon height. For example, an icon 48 px wide and tall with a menu 200 px wide gives
			// x = -152 and y = -48.
			menuPopup.showAsDropDown(menuIcon,menuIcon.getWidth() - menuView.getMeasuredWidth(), -menuIcon.getHeight());
		}
	}
	
	
	private void initMenu() {
		menuView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.main_setting_popup_layout, null);
		// All five menu items share one listener, which must tell them apart by view.
		menuView.findViewById(R.id.main_menu_feedback).setOnClickListener(menuItemListener);
		menuView.findViewById(R.id.main_menu_about).setOnClickListener(menuItemListener);
		menuView.findViewById(R.id.main_menu_introduce).setOnClickListener(menuItemListener);
		menuView.findViewById(R.id.main_menu_setting).setOnClickListener(menuItemListener);
		menuView.findViewById(R.id.main_menu_update).setOnClickListener(menuItemListener);
		
		menuView.setBackgroundResource(R.drawable.cm_menu_bg);
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED gives menuView a measured width before it is shown, which
		// toggleMenu needs for its x offset.
		menuView.measure(w, h);
		
		// -2 is the WRAP_CONTENT value for both width and height.
		menuPopup = new CmPopupWindow(menuView, -2, -2,
				true);
	}
	
	
	void checkUpdate(boolean auto_click) {
		// 如果当前无网，提供网络设置对话框
		if (!NetworkUtil.isNetworkAvailable(context)) {
			AlertDialogBuilder mDialogBuilder = new AlertDialogBuilder(context);
			mDialogBuilder.setTitle(context.getString(R.string.update_dlg_title_tip));
			mDialogBuilder.setMessage(context.getString(R.string.update_dlg_no_available_network_msg));
			mDialogBuilder.setPositiveButton(context.getString(R.string.update_btn_setting_net),
					new TitleClearDialogListener(this));
			mDialogBuilder.setCancelable(true);
			mDialogBuilder.setNegativeButton(context.getString(R.string.update_cancel),null);

			mDialogBuilder.show();
		} else {
			// The helper is created on the first online check and reused afterwards.
			if (updateManager == null)
				updateManager = new UpdateDialogHelper(context);
			updateManager.startUpdateCheck(auto_click);

			// The check time is recorded as soon as the check starts, whatever its outcome.
			AppSettings.getInstance(context)
			.setLastUpdateCheckTime(System.currentTimeMillis());
		}
	}
	
	public void setBarHeight(int height) {
		// Replaces the layout params with full width and a fixed 40dp height.
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,CommonUtils.dip2px(context, 40));
		this.setLayoutParams(param);
	}
	
	/**
	 * Takes ColorBackLayout's height notice, sent only for short screens, where the bar is made
	 * compact.
	 */
	public void setColorIndex(int index) {
		setBarHeight(index);
	}
	
	/**
	 * Field initializers run right after the super constructor, so both listeners exist before
	 * initViews attaches menuClickListener.
	 */
	private View.OnClickListener menuItemListener = new TitleMenuClickListener(this);
	
	private View.OnClickListener menuClickListener = new TitleClickListener(this);
}
