/*
 * Base row view for the app-uninstall list: it opens a confirm dialog for uninstalling one app,
 * collapses or restores itself inside a list, and opens a small drop-down menu.
 * showUninstallDialog builds the dialog content from an UninstallAppInfo and creates confirm,
 * cancel and backup listeners that receive this layout plus the group and child positions.
 * togglePopup creates the popup on first use, and showPopup then either dismisses or shows it.
 * Subclasses override hide, show and onDismissed.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.lite.R;
import com.alterel.ui.widget.CmPopupWindow;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

public class UninstallBaseItemLayout extends RelativeLayout{
	
	private Context context;
    private String viewId;
    /**
     * Holds the dialog from the latest showUninstallDialog call; each call replaces it.
     */
    MyAlertDialog dialog = null;
    /**
     * Created lazily by togglePopup and reused afterwards.
     */
    PopupWindow popupWindow = null;
    public UninstallListener operListener;
	/**
	 * Protected so subclasses can set it; UninstallGeneralItemLayout does so through
	 * setScreenWidth.
	 */
	protected int screenWidth;
    
	public UninstallBaseItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public UninstallBaseItemLayout (Context context) {
		this (context, null);
	}

    public String getViewId() { return viewId; }

    public void setOnItemOperListener( UninstallListener l ){
    	this.operListener = l;
    }
    
    public void setViewId(String viewId) { this.viewId = viewId; }
    
    public void showUninstallDialog(final UninstallAppInfo info,int groupId,int childId){
    	UninstallAppConfirmListener okListener = new UninstallAppConfirmListener(this,info, groupId, childId);
    	UninstallCancelListener cancelListener = new UninstallCancelListener(this,info,groupId, childId);
    	// The child position is stored on the info as its sort key before the dialog is built.
    	info.setSortKey(childId);
    	
        View contentView = LayoutInflater.from(context).inflate(R.layout.uninstall_dialog_view_layout, null);
        ImageView virusIcon = (ImageView)contentView.findViewById(R.id.virusIconView);
        TextView titleView = (TextView)contentView.findViewById(R.id.virusTitleTv);
        TextView adviceView = (TextView)contentView.findViewById(R.id.virusAdviceTv);
        BitmapLoader.getInstance().display(virusIcon, info.getPackageName(), TaskType.INSTALLED_APK);
        titleView.setText(info.getAppName());
        // The usage line appears only for a positive day count, and the recommended styling only
        // within that case; zero or negative counts hide it.
        if(info.getDaysSinceLastUsed() > 0){
            adviceView.setText(context.getString(R.string.app_frequence_days, 
            		String.valueOf(info.getDaysSinceLastUsed())));
            adviceView.setVisibility(VISIBLE);
            if(info.isRecommendedUninstall()){//for recommend
            	contentView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            	adviceView.setBackgroundResource(R.drawable.uninstall_tag);
            	adviceView.setTextColor(context.getResources().getColor(R.color.white));
            }
        }else{
            adviceView.setVisibility(GONE);
        }
        TextView cmTv = (TextView)contentView.findViewById(R.id.cmLogoTv);
		TextView des = ((TextView)contentView.findViewById(R.id.tv_data));
		des.setText(info.getDetailSpannable(false));
      
      ((TextView)contentView.findViewById(R.id.tv_desc)).setText(
    		  context.getString(R.string.specail_idle_app,
    				  String.valueOf(info.getDaysSinceLastUsed()),
    				  CommonUtils.formatSizeShort(info.getSortableSize())));
		// Logo, backup button and description block are hidden; the backup button still gets its
		// text and dismiss listener, so making it visible is enough to use it.
		cmTv.setVisibility(View.GONE);
		TextView btnBackup = (TextView)contentView.findViewById(R.id.tv_clicker);
		btnBackup.setVisibility(View.GONE);
		btnBackup.setText(R.string.app_backup);
		btnBackup.setOnClickListener(new UninstallDismissListener(this, info, groupId, childId));
		contentView.findViewById(R.id.des_layout).setVisibility(View.GONE);
		
    	AlertDialogBuilder builder = new AlertDialogBuilder(context);
    	builder.setCustomView(contentView);
		// A null listener means the cancel button only closes the dialog.
		builder.setNegativeButton(context.getString(R.string.btn_cancel), null);
		builder.setPositiveButton(context.getString(R.string.uninstall_cap), okListener);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		AlertDialogStyler.applyDefaultStyle(context, dialog);
    }
    
    public void hide(){
    	// Inside an AbsListView the row height is also forced to 1 pixel; a row that is already
    	// GONE is left untouched.
    	if(getVisibility()!= View.GONE ){
    		if( getLayoutParams() instanceof AbsListView.LayoutParams){
				setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, 1));
    		}
    		setVisibility(View.GONE);
    	}
    }
    
    public void show(){
    	// Reverses hide, giving the row wrap-content height again under list params.
    	if(getVisibility()!=View.VISIBLE){
    		if( getLayoutParams() instanceof AbsListView.LayoutParams){
				setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    		}
    		setVisibility(View.VISIBLE);
    	}
    }
    
    protected void onDismissed(){}
    
    /**
     * The first call both creates and shows the popup; later calls alternate between dismiss and
     * show through showPopup.
     */
    public void togglePopup(View anchor){
    	if(popupWindow==null){
    		popupWindow = createPopupWindow();
    	}
    	showPopup(anchor);
    }
    
    public void showPopup(View anchor){
    	if(popupWindow!=null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				// The drop-down is shifted left by dpToPx of 32 and vertically by the negated
				// result of dpToPx(context, -4).
				popupWindow.showAsDropDown(anchor, -CommonUtils.dpToPx(context, 32.0F), -CommonUtils.dpToPx(context, -4.0F));
			}
    	}
    }
    
    public CmPopupWindow createPopupWindow(){
    	View contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_few_app_recommend_menu_layout, null);
    	// The menu background depends on the application's smart-bar check.
    	if(MoSecurityApplication.getInstance().checkSmartBar()){
       	 contentView.setBackgroundResource(R.drawable.shape_round_corner);
       }else{
       	 contentView.setBackgroundResource(R.drawable.menuicon_bkg);
       }
    	// The ignore entry's listener holds this layout, so it acts on the row that opened the
    	// menu.
    	contentView.findViewById(R.id.ignore).setOnClickListener(new UninstallBaseActionListener(this));
    	return new CmPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }
}
