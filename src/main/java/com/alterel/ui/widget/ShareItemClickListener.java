/*
 * Handles a tap on one share target in the share dialog. It closes the dialog, hands the content
 * to ShareHelper for that target's type, then reports which target was used through the dialog's
 * result listener. The dialog, adapter, context, share type and text are captured at construction
 * and stay fixed for the listener's life.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alterel.util.ShareHelper;
import com.alterel.util.ShareItem;
import com.drarivik.cleaner.adapter.AboutShareAdapter;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final PublicShareDialog dialog;
    final AboutShareAdapter adapter; 
    final Context context; 
    final int shareType; 
    final String shareText; 
    
    ShareItemClickListener(PublicShareDialog _dialog, 
            AboutShareAdapter _adapter, 
            Context _context, 
            int _shareType, 
            String _shareText) {
        dialog = _dialog;
        adapter = _adapter;
        context = _context;
        shareType = _shareType;
        shareText = _shareText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.shareResultCancelled = true;
        if (dialog.shareDialog != null) {
            dialog.shareDialog.dismiss();
        }
        // The share body combines the dialog's share type and text with the chosen item's type; a
        // separate abnormal text is built for the same type.
        ShareItem item = adapter.getItemAt(position);
        ShareHelper.sharePayload(context,
                item.type, "Clean Master", 
                PublicShareDialog.getShareContent(context, 
                        shareType, 
                        item.type, 
                        shareText),
                PublicShareDialog.getAbnormalShareText(context, item.type),
                null);
        
        PublicShareDialog.DialogDismissReason r = PublicShareDialog.DialogDismissReason.SHARE_UNKNOWN;
        // Item types 5 to 10 each map to their own reason; any other type is reported as
        // SHARE_UNKNOWN.
        switch (item.type) {
            case 5:
                r = PublicShareDialog.DialogDismissReason.SHARE_WX;
                break;
            case 7:
                r = PublicShareDialog.DialogDismissReason.SHARE_WX_GROUP;
                break;
            case 6:
                r = PublicShareDialog.DialogDismissReason.SHARE_WEIBO_SINA;
                break;
            case 10:
                r = PublicShareDialog.DialogDismissReason.SHARE_WEIBO_TX;
                break;
            case 9:
                r = PublicShareDialog.DialogDismissReason.SHARE_QZONE;
                break;
            case 8:
                r = PublicShareDialog.DialogDismissReason.SHARE_QQ;
                break;
        }
        
        // The listener hears the reason only after the share call returns.
        if (dialog.shareResultListener != null) {
            dialog.shareResultListener.onDismiss(r);
        }
    }

}
