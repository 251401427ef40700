/*
 * One listener is bound per share dialog and holds everything a share needs. On a row tap it
 * dismisses the dialog's bitmapShareDialog, if one is set, and then passes the stored context,
 * title, content, URL and bitmap to the ShareHelper call that matches the row.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.alterel.util.ShareHelper;

/**
 * Handles taps in the bitmap share list; the shared title, content, url and bitmap are fixed when
 * the listener is built.
 */
class BitmapShareItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final PublicShareDialog dialog;
	final Context context;
	final String shareContent;
	final String shareUrl;
	final String shareTitle;
	final Bitmap bitmap;
	
	/**
	 * The parameters come in the order title, content, url, which differs from the field order;
	 * each one is stored in the field of the same meaning.
	 */
	BitmapShareItemClickListener(PublicShareDialog dlg, Context ctx, String title, String content, String url, Bitmap bmp) {
		this.dialog = dlg;
		this.context = ctx;
		this.shareContent = content;
		this.shareUrl = url;
		this.shareTitle = title;
		this.bitmap = bmp;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The picker dialog closes before the share starts, whichever row was tapped.
		if (dialog.bitmapShareDialog != null) {
			dialog.bitmapShareDialog.dismiss();
		}
		// Row 0 shares the image with text, row 1 the image only; any other position only closes
		// the dialog.
		switch (position) {
        case 0:
        	ShareHelper.shareImage(context, shareTitle, shareContent, shareUrl, bitmap);
            break;
        case 1:
        	ShareHelper.shareImageOnly(context, shareTitle, shareContent, shareUrl, bitmap);
            break;
        }
	}

}
