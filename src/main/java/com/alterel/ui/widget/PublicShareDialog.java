/*
 * Builds and shows two dialogs from one layout: a share grid filled from ShareHelper with a title
 * and summary, and a grid of ShareHelper's Weixin items for sharing a bitmap. Each dialog's
 * reference is kept once shown, and any later show request for that dialog returns early. Their
 * dismiss listeners and item-click listeners receive this object. Static helpers pick share text
 * by mode or by context, and setShareInfo stores title, content, URL and image fields.
 */
package com.alterel.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.process.abnormaldetection.AbnormalDetectionActivity;
import com.alterel.util.DensityUtil;
import com.alterel.util.ShareCapture;
import com.alterel.util.ShareHelper;
import com.conflit.check.CmDumpConfig;
import com.drarivik.cleaner.adapter.AboutShareAdapter;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.List;

public class PublicShareDialog{
	/**
	 * Receives the share result. Setting it also clears shareResultCancelled.
	 */
	DismissCallback shareResultListener;
    /**
     * Non-null once the share dialog is shown; showShareDialog returns early while it is set.
     */
    MyAlertDialog shareDialog;
    boolean shareResultCancelled;
	MyAlertDialog bitmapShareDialog;
        private boolean summaryHidden = false;
	
	public void setSummaryHidden(boolean summaryHidden) {
		this.summaryHidden = summaryHidden;
	}
	
	public void setShareResultListener(DismissCallback shareResultListener) {
		this.shareResultListener = shareResultListener;
		shareResultCancelled = false;
	}
	
	/**
	 * Returns without showing when the context is null, the activity is finishing, a dialog
	 * already exists, or ShareHelper reports no share items. ShareHelper.clearAll runs before the
	 * items are listed.
	 */
	public void showShareDialog(final Context context, final int mode, final int processLevel, CharSequence title, CharSequence summary, final String detail){
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) return;
		if (shareDialog != null) {
                    return;
                }
          
          if (ShareHelper.getShareCount() <= 0) {
        	  return;
          }
		ShareHelper.clearAll();
		
		ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.result_share_layout, null);
                
                
		// An empty title leaves the layout's own title text in place.
		if (!TextUtils.isEmpty(title)) {
                    TextView titleTxt = (TextView)v.findViewById(R.id.title);
                    titleTxt.setText(title);
		}
		
		TextView summaryTxt = (TextView) v.findViewById(R.id.summary);
		summaryTxt.setText(summary);
                if(summaryHidden) {
                  summaryTxt.setVisibility(View.GONE);
                    }
		
		GridView gridView = (GridView) v.findViewById(R.id.gridview);
		
		List list = ShareHelper.getFilteredShareItems(true);
		final AboutShareAdapter adapter = new AboutShareAdapter(context, list, false);		
		gridView.setAdapter(adapter);
		
		// three items per row, at most two rows
		int lines = (list.size() - 1) / 3 + 1;
		// Example: 4 items give (3)/3+1 = 2 rows, 7 items give 3, capped to 2, and 0 items give 1,
		// because integer division truncates -1/3 to 0.
		lines = lines > 2 ? 2 : lines;
		// Each grid row gets 90dp, converted to pixels before multiplying by the row count.
		float heightDp = 90.0F;
		int height = DensityUtil.dpToPx(heightDp);
		height *= lines;
		DensityUtil.setViewSize(gridView, DensityUtil.UNCHANGED, height);
		
		// Clicks get the adapter, mode and detail so the chosen item can be shared with that
		// content.
		gridView.setOnItemClickListener(new ShareItemClickListener(this, adapter, context, mode, detail));		
		
		AlertDialogBuilder builder = new AlertDialogBuilder(context).setView(v);
		builder.setCanceledOnTouchOutside(true);
		shareDialog = builder.show(true);
		shareDialog.setOnDismissListener(new ShareDialogCancelListener(this));
	}
        
	/**
	 * The result depends only on the context's class: a fixed path for AbnormalDetectionActivity,
	 * null otherwise.
	 */
	public static String getAbnormalShareText(Context context, int type){
		if(context instanceof AbnormalDetectionActivity){
			return ShareCapture.getSharePathByType(1003);
		}
		return null;
	}
	
	/**
	 * Known modes load a string template and use details as its format argument. When details is
	 * null the template is returned unformatted. Mode 7 and unknown modes return details, or ""
	 * when it is null.
	 */
	public static String getShareContent(Context context, int mode, int subType, String details) {
		String result = null;
		final int id;
        CmDumpConfig.isCnBuild();
		switch (mode) {
		case 1:
			id = R.string.result_page_junk_share_dialog_summary;
			result = context.getResources().getString(id);
			break;
		case 2:
			id = R.string.result_page_boost_share_content;
			result = context.getResources().getString(id);
			break;
		case 3:
			id = R.string.result_page_memory_share_content_internal;
			result = context.getResources().getString(id);
			break;
		case 6:
			id = R.string.result_page_cpu_normal_share_content;
			result = context.getResources().getString(id);
			break;
		case 7:
			return details == null ? "" : details;
		default:
			break;
		}
		if (result == null){
			result = (details == null ? "" : details);
		}else{
			if (details != null){
				result = String.format(result, details);
			}
		}
		return result;
	}
	
	private String shareTitle = "";
	private String shareContent = "";
	private String shareUrl = "";
	private String shareImageUrl = "";//分享图片地址
	private boolean hasShareInfo = false;
	
	/**
	 * Only non-empty arguments overwrite, so earlier values persist. hasShareInfo becomes true
	 * whatever was passed.
	 */
	public void setShareInfo(String title, String content, String url, String imageUrl){
		if (!TextUtils.isEmpty(title)) this.shareTitle = title;
		if (!TextUtils.isEmpty(content)) this.shareContent = content; 
		if (!TextUtils.isEmpty(url)) this.shareUrl = url;
		if (!TextUtils.isEmpty(imageUrl)) this.shareImageUrl = imageUrl;
		this.hasShareInfo = true;
	}
	
	/**
	 * Uses the Weixin items only and returns when there are none. The title is not shown but is
	 * handed to the click listener with the URL and bitmap.
	 */
	public void showBitmapShareDialog(final Context context, String title, final String url, String summary, Bitmap bitmap){
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) return;
		if (bitmapShareDialog != null) return;
		
		List list = ShareHelper.getWeixinItems();

        if (list == null || list.isEmpty()) {
            return;
        }
        
        ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.result_share_layout, null);
		
		TextView summaryTxt = (TextView) v.findViewById(R.id.summary);//分享详情
            
		summaryTxt.setText(summary);
		
		GridView gridView = (GridView) v.findViewById(R.id.gridview);
		
		final AboutShareAdapter adapter = new AboutShareAdapter(context, list, true);		
		gridView.setAdapter(adapter);
		
		// three items per row, at most two rows
		int lines = (list.size() - 1) / 3 + 1;
		// Same row sizing as the share dialog: at most two rows of 90dp.
		lines = lines > 2 ? 2 : lines;
		float heightDp = 90.0F;
		int height = DensityUtil.dpToPx(heightDp);
		height *= lines;
		DensityUtil.setViewSize(gridView, DensityUtil.UNCHANGED, height);
		
		gridView.setOnItemClickListener(new BitmapShareItemClickListener(this, context, title, url, summary, bitmap));		
		
		AlertDialogBuilder builder = new AlertDialogBuilder(context).setView(v);
		
		builder.setCanceledOnTouchOutside(true);
		bitmapShareDialog = builder.show(true);
		// This dialog gets its own dismiss listener, separate from the share dialog's.
		bitmapShareDialog.setOnDismissListener(new ShareDialogResetListener(this));
	}

	
	public static enum DialogDismissReason{
		SHARE_UNKNOWN,
		SHARE_WX,
		SHARE_WX_GROUP,
		SHARE_WEIBO_SINA,
		SHARE_WEIBO_TX,
		SHARE_QQ,
		SHARE_QZONE,
		CANCEL;
	}
}
