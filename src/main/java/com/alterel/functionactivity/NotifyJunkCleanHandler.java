/*
 * Weak-reference handler for the notification clean screen. Message 2 advances the progress dialog
 * by one step. Message 3 closes it and, if the activity is not destroyed, shows a result dialog
 * with the freed size and the app name. The result dialog's two buttons and its dismiss listener
 * all receive this handler and act through its owner field, so owner has to stay usable for as
 * long as that dialog can be used.
 */
package com.alterel.functionactivity;

import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.util.OpLog;
import com.alterel.util.WeakRefOuterHandler;
import com.ixvatra.security.util.AlertDialogBuilder;

class NotifyJunkCleanHandler extends WeakRefOuterHandler {

    /**
     * Strong reference used to build the dialog and to read the size, app name and package; it
     * keeps the activity reachable for as long as this handler lives.
     */
    final NotifyJunkCleanActivity owner;

    /**
     * The activity used for dialogs and fields is held strongly in owner, while reference is the one
     * passed to the weak-reference base.
     */
    public NotifyJunkCleanHandler(NotifyJunkCleanActivity activity, NotifyJunkCleanActivity reference) {
        super(reference);
        this.owner = activity;
    }

    @Override
    protected void handleResult(Object target, Message msg) {
        final NotifyJunkCleanActivity activity = (NotifyJunkCleanActivity) target;
        // A null target means the weakly held activity is no longer available, so the message is
        // dropped.
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case 2: // '\002'
                if (activity.progressDialog != null) {
                    // Each message 2 adds exactly one step; without a progress dialog the message
                    // has no effect.
                    activity.progressDialog.setProgress(1 + activity.progressDialog.getProgress());
                    return;
                }
                break;

            case 3: // '\003'
                if (activity.progressDialog != null) {
                	if (activity.progressDialog.isShowing()) {
                		activity.progressDialog.dismiss();
					}
					// The field is cleared even when the dialog was not showing, so a repeated
					// message 3 skips this block.
					activity.progressDialog = null;
                }
                // Showing a dialog on a destroyed activity would fail, so nothing is shown or
                // logged once destroyed is set.
                if(owner.destroyed)
                	return;
                
                final AlertDialogBuilder builder = new AlertDialogBuilder(owner);
                builder.setTitle(R.string.app_short_name);
                final View notify_view = LayoutInflater.from(owner)
                        .inflate(R.layout.dialog_residual_clean_finish, null);
                builder.setView(notify_view, false);
                final TextView clean_info = (TextView) notify_view.findViewById(R.id.clean_info);
                final TextView clean_result = (TextView) notify_view.findViewById(R.id.clean_result);
                // The result text is looked up in cloud config under junk_notify, given the local
                // string resource and owner.size formatted as a readable size; Html.fromHtml
                // renders any markup in it.
                clean_result.setText(Html.fromHtml(
                        CloudConfigReader.getFormattedString(
							"junk_notify", "app_sd_cache_clean_result", 
							owner.getString(R.string.app_sd_cache_clean_result_r1), true,
							CommonUtils.formatSize(owner.size))));
                
                // The info line is built the same way, with the app name as its argument.
                clean_info.setText(Html.fromHtml(CloudConfigReader.getFormattedString("junk_notify", "app_sd_cache_clean_info", 
						owner.getString(R.string.app_sd_cache_clean_info), true, owner.appName)));
                builder.setPositiveButton(R.string.btn_clean_more, new CleanMoreClickListener(this));
                builder.setNegativeButton(R.string.btn_done, new DoneClickListener(this));
                // show(true) returns the dialog the dismiss listener is set on, so the activity
                // finishes however the dialog closes.
                builder.show(true).setOnDismissListener(new NotifyDismissListener(this));
                // 如果dlg出错，就无法记录notify
                OpLog.log("DSDC_notfy", new StringBuilder().append(SystemClock.uptimeMillis()).append(" : ")
                .append(owner.pkgName).append(":").append(owner.size)
                .append(")").append(CloudConfigReader.getStringInfoVersion()).append(":").toString());
                break;
        }
    }

}
