/*
 * Runs the root permission flow for an activity: an optional explanation dialog, then a root check
 * session with a waiting dialog, then result handling. RootRequestListener posts session state
 * codes to mHandler, and RootHandler turns them into calls on the RootHelperListener, showing a
 * failure dialog on denial. The listener is called directly, so setListener must come before any
 * result arrives. dismissAll drops queued results and blocks later waiting dialogs.
 */
package com.alterel.ui.game.root;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.root.RootCheckSession;
import com.drarivik.cleaner.adapter.AlertDialogStyler;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.HtmlUtil;
import com.ixvatra.security.util.MyAlertDialog;

public class RootHelperDialog {

	Activity mActivity;
    /**
     * While this is non-null and showing, showRootRequest ignores new requests.
     */
    PopupWindow mPopupWindow = null;
    /**
     * Set when the waiting dialog is shown. RootHandler resets it only when it also dismisses the
     * popup.
     */
    boolean mWaitingShown = false;
    private int mRootType;
    private MyAlertDialog mWaitingDialog;
    /**
     * Set by dismissAll so that later showWaitingDialog calls return early.
     */
    private boolean destroyed = false;
    /**
     * Prevents stacking grant-failure dialogs. DialogDismissListener clears it.
     */
    boolean mGrantDialogShowing = false;
    private long mRequestTime = 0;
    Handler mHandler = new RootHandler(this);
    RootHelperListener listener;
    public RootHelperDialog(Activity activity) {
    	mActivity = activity;
    }
    /**
     * The dialog show and dismiss steps check this and skip their work once the activity is
     * finishing.
     */
    final boolean isActivityFinishing(){
    	return mActivity.isFinishing();
    }

    public boolean isPopupShowing() {
    	return mPopupWindow != null && mPopupWindow.isShowing() && isWaitingShown();
    }

    private boolean isWaitingShown() {
        return mWaitingShown;
    }

    /**
     * Drops the queued result codes and marks the helper destroyed, so any later showWaitingDialog
     * call returns early.
     */
    public void dismissAll(){
        if(mPopupWindow != null)
            mPopupWindow.dismiss();
        dismissWaitingDialog();
        removeHandlerMessages();
        destroyed = true;
    }

    // 4: timeout, 1: not granted, 2: granted
    private void removeHandlerMessages() {
        if(mHandler != null){
            mHandler.removeMessages(4);
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
        }
    }
    final void showGrantFailDialog() {
		// Returns early while a failure dialog is already up, so repeated denials show only one
		// dialog.
		if (isActivityFinishing() || mGrantDialogShowing) {
			return;
		}
        AlertDialogBuilder builder = new AlertDialogBuilder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.gamebox_grant_root_helper_layout, null);
        builder.setTitle(mActivity.getResources().getString(R.string.game_grant_fail_dialog_title));
        TextView link = (TextView) view.findViewById(R.id.root_helper_link);
        builder.setCustomView(view);
        link.setText(HtmlUtil.fromHtml(mActivity.getString(R.string.game_grant_fail_dialog_content)));
        link.setOnClickListener(new FeedbackClickListener(this));
        builder.setPositiveButton(mActivity.getString(R.string.autostart_apply_root_i_got_it), new EmptyClickListener(this));
        MyAlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogDismissListener(this));
        if (!dialog.isShowing()){
        	dialog.show();
        }
        // Set after show so DialogDismissListener can clear it when the dialog closes.
        mGrantDialogShowing = true;
    }
    
    public void showRootRequest(int rootType, boolean showDialog) {
        // mRootType is stored only for accepted requests. With showDialog false, the root check
        // starts at once without the explanation dialog.
        if(mPopupWindow == null || mPopupWindow.isShowing()==false){
            mRootType = rootType;
            if (showDialog) {
                showApplyRootDialog();
            }else {
                requestRoot();
            }
        }
    }
    
    private void showApplyRootDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.gamebox_dialog_apply_for_root, null);
        TextView desc = (TextView) view.findViewById(R.id.gamebox_apply_for_root_desc);
        
        desc.setText(HtmlUtil.fromHtml(mActivity.getResources().getString(R.string.game_grant_dialog_content)));

        builder.setTitle(mActivity.getString(R.string.app_short_name));
        // Only the positive button leads to requestRoot. The negative button and cancel take no
        // action.
        builder.setPositiveButton(R.string.autostart_apply_root_dialog_ok, new ApplyRootClickListener(this));
        builder.setNegativeButton(R.string.autostart_apply_root_dialog_cancel, new CancelClickListener(this));
        builder.setOnCancelListener(new DialogCancelListener(this));
        builder.setCustomView(view);
        builder.setCancelable(true);
        
        MyAlertDialog dialog = builder.create(true);
        AlertDialogStyler.applyAltDefaultStyle(mActivity, dialog);
        if(dialog != null && !isActivityFinishing()){
            dialog.show();
        }
    }
    
    public void requestRoot() {
        // When root is already connected, the granted code is posted straight to the handler and
        // no session or waiting dialog is created.
        if (RootManager.getInstance().isConnected()) {
            mHandler.sendEmptyMessage(2);
        } else {
            // Starts a session whose state changes come back as handler messages through
            // RootRequestListener, then shows the waiting dialog that RootHandler dismisses on any
            // result.
            mRequestTime = SystemClock.elapsedRealtime();
            RootCheckSession session = new RootCheckSession();
            session.setListener(new RootRequestListener(this));
            session.start();
            showWaitingDialog();
        }
    }
    
    private void showWaitingDialog() {
		// Skipped after dismissAll or while the activity is finishing, which leaves mWaitingShown
		// unchanged.
		if (isActivityFinishing() || destroyed) {
			return;
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(mActivity);
		View view = LayoutInflater.from(mActivity).inflate(R.layout.gamebox_dialog_apply_for_root_waiting, null);
		builder.setTitle(mActivity.getString(R.string.app_short_name));
		builder.setCustomView(view);
		mWaitingDialog = builder.create();
		if (!mWaitingDialog.isShowing()) {
			mWaitingDialog.show();
		}
		mWaitingShown = true;
	}

	final void dismissWaitingDialog() {
		// The reference is cleared after dismissing, so repeated calls from RootHandler and
		// dismissAll do nothing.
		if (mWaitingDialog != null && !isActivityFinishing()) {
			mWaitingDialog.dismiss();
			mWaitingDialog = null;
		}
	}


    /**
     * Set this before showRootRequest, because RootHandler and DialogDismissListener call the
     * listener directly.
     */
    public void setListener(RootHelperListener listener) {
        this.listener = listener;
    }


}
