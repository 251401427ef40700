/*
 * Lists apps that can be moved back and restores one at a time, showing progress as file events
 * arrive. Each onResume starts an AppLoadTask, and sizes reach the adapter through handler
 * messages whose what is 1 and whose obj is a PackageStats. moveAppBack hands a one-item list to
 * LocalService.restorePackages and opens a progress dialog. "restore" model events then drive that
 * dialog: a MovingFileEvent advances the bar, and a MovePackageDoneEvent closes it, reports the
 * outcome and, on status 1, drops the app from the list. Leaving by back or the back button
 * returns RESULT_OK with the starting intent.
 */
package com.alterel.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.commonactivity.SystemDetailTip;
import com.alterel.commonactivity.SystemDetailTip.TIP_TYPE;
import com.alterel.functionactivity.AppSystemMoveActivity;
import com.alterel.functionactivity.a.MovePackageDoneEvent;
import com.alterel.functionactivity.a.MovingFileEvent;
import com.alterel.lite.R;
import com.alterel.processcleaner.EventBasedListActivity;
import com.alterel.service.LocalService;
import com.alterel.ui.widget.AnimImageView;
import com.alterel.util.OpLog;
import com.pelnefen.widget.KPDProgressDialog;
import com.drarivik.cleaner.adapter.AppRestoreActivityAdapter;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.alterel.common.CommonUtils;
import client.core.ClientCore;
import client.core.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class AppRestoreActivity extends EventBasedListActivity {
	private String currentAppLabel;

	private LinearLayout noMovedAppLayout;
	private AnimImageView waitingProgress;
	/**
	 * Set through markReturnPending and read and cleared in onStop, which then shows the move tip
	 * instead of hiding it.
	 */
	private boolean returnPending = false;
	private SystemDetailTip systemDetailTip = null;

	AppRestoreActivityAdapter adapter;
	/**
	 * Sent back under the ":packages" extra only when it is non-null at the moment the activity
	 * finishes.
	 */
	ArrayList resultPackages = null;

	private KPDProgressDialog progressDialog = null;

	List movedApps = null;

	/**
	 * Main/launcher intent, built once when the class is loaded and shared by every instance.
	 */
	private static Intent launcherIntent = null;
	static {
		launcherIntent = new Intent(Intent.ACTION_MAIN, null);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	}

	@Override
	protected boolean filterMessage(Message msg) {
		switch (msg.what) {
		case 1:
			PackageStats ps = (PackageStats) msg.obj;
			refreshPackageStats(ps);
			break;
		}
		return false;
	}

	private void refreshPackageStats(PackageStats ps) {
		updateAppSizes(ps.packageName, ps.codeSize, ps.cacheSize, ps.dataSize);
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AppRestoreActivity.class);
		return intent;
	}

	/**
	 * Restores a single package: the list given to LocalService holds just this name, so the
	 * dialog is opened with a maximum of 1 and shows the app label rather than the package name.
	 */
	void moveAppBack(String packageName) {
		ArrayList packages = new ArrayList();
		packages.add(packageName);
		LocalService.restorePackages(getBaseContext(), packages);
		showMovingDialog(CommonUtils.getAppLabel(getBaseContext(),packageName),1);

	}

	
	/**
	 * Asks before restoring; OK hands the package name to a RestoreConfirmListener, and Cancel
	 * only closes the dialog.
	 */
	final void showRestoreConfirm(final String pkgname){
		new AlertDialogBuilder(this).setTitle(R.string.restore_dialog_title)
		.setMessage(getString(R.string.settings_cm_app_dialog_confirm_restore,CommonUtils.getAppLabel(getBaseContext(),pkgname)))
		.setPositiveButton(getString(R.string.btn_ok), new RestoreConfirmListener(this,pkgname))
		.setNegativeButton(getString(R.string.btn_cancel), null)
		.show();
	}
	

	@Override
	protected void onPause() {
	    super.onPause();
	    // Drops this activity's registration on the "ui" channel of ClientCore each time it is
	    // paused.
	    ClientCore.getInstance().unregister("ui", this);
	}
    @Override
	protected void onModelEvent(BaseEvent event){
    	super.onModelEvent(event);
    	// Only events whose type is "restore" are acted on here; other types go no further than
    	// the base class.
    	if(event.getEventType().equals("restore")){
			if(event instanceof MovingFileEvent){
				updateMovingProgress((MovingFileEvent)event);
			}else if(event instanceof MovePackageDoneEvent){
				onRestoreFinished((MovePackageDoneEvent)event);
			}
   			
   		}
    }

	protected void updateAppSizes(String packageName, long codeSize, long cacheSize,
						long dataSize) {
		// Size updates are keyed by package name; notifyDataSetChanged then redraws the list with
		// the new values.
		adapter.updateSize(packageName, codeSize, cacheSize, dataSize);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.apprestore_activity);
		getWindow().setBackgroundDrawable(null);
		initViews();
		movedApps = new ArrayList();
	}
	
	/**
	 * Sets the title to the move-back string and adds the count in brackets when it is above zero:
	 * a count of 3 gives the string followed by "(3)", while 0 leaves it bare.
	 */
	public void applyTheme(int count) {
		TextView title = (TextView) findViewById(R.id.cm_app_restore_title);
		String str = getString(R.string.settings_cm_app_restore_move_back);
		if (count > 0) {
			str += String.format("(%d)", count);
		}
		title.setText(str);
	}

	
	/**
	 * Same exit path as the back key: the result is set before finish so the caller receives it.
	 */
	public void onClickBack(View v) {
		putResultPackages();
		finish();
	}


	private void initViews() {
		this.systemDetailTip = new SystemDetailTip(this);
		this.noMovedAppLayout = (LinearLayout) this
				.findViewById(R.id.no_moved_app_layout);
		this.waitingProgress = (AnimImageView) this
				.findViewById(R.id.waiting_progress);
	}
	public void showNotice(String notice) {
		final TextView textView = (TextView) this.findViewById(R.id.notice);
		textView.setText(notice);
		// The waiting spinner is hidden whatever the notice; an empty notice hides only the image
		// and leaves noMovedAppLayout as it was, while a non-empty one shows both.
		this.waitingProgress.setVisibility(View.GONE);
		if (TextUtils.isEmpty(notice))
			findViewById(R.id.image_no_apk_detected).setVisibility(View.GONE);
		else {
			noMovedAppLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.image_no_apk_detected).setVisibility(View.VISIBLE);
		}
	}

	public void markReturnPending() {
		this.returnPending = true;
	}

	@Override
	protected void onStop() {
		// A pending return shows the move tip once and clears the flag, so the next stop hides the
		// tip again.
		if (this.returnPending) {
			this.systemDetailTip.showTip(null,
					TIP_TYPE.TIP_TYPE_APP_MOVE_2PHONE);
			this.returnPending = false;
		} else
			this.systemDetailTip.hideTip();
		super.onStop();
	}

	@Override
	protected void onResume() {
		// A new AppLoadTask runs on every resume, so the list is rebuilt each time the activity
		// comes back to the front.
		new AppLoadTask(this,this).execute();
		this.systemDetailTip.hideTip();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		putResultPackages();
		finish();
	}

	private void putResultPackages() {
		// Reuses the intent that started the activity as the result data.
		Intent result = this.getIntent();
		if (resultPackages != null) {
			result.putStringArrayListExtra(":packages", resultPackages);
		}
		setResult(Activity.RESULT_OK, result);
	}


	private void showMovingDialog(String pkgname, int total){
		// The label is kept so that each progress update can rebuild the message with it.
		currentAppLabel = pkgname;
		this.progressDialog = new KPDProgressDialog(this);
		this.progressDialog.setTitle(getString(R.string.restore_dialog_title));
		progressDialog.setProgressStyle(1);
		progressDialog.setMessage(getString(R.string.settings_cm_app_moving) + pkgname);
		progressDialog.setProgress(0);
		// Not cancelable: it stays open until a MovePackageDoneEvent dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMax(total);
		progressDialog.show();
	}

	private void updateMovingProgress(MovingFileEvent evt){
		// Events that arrive before any dialog was opened are ignored.
		if(progressDialog != null){
			// One step per moved file; the message becomes the moving text, the app label, a
			// newline and the current file path.
			progressDialog.incrementProgressBy(1);
			StringBuilder sb = new StringBuilder(
							getString(R.string.settings_cm_app_moving));
			sb.append(currentAppLabel).append("\n").append(evt.getFilePath());
			progressDialog.setMessage(sb);
		}
		
	
	}

	private void onRestoreFinished(MovePackageDoneEvent evt){
		// Runs only once a moving dialog has been shown; the field keeps its reference after
		// dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
			showRestoreResult(evt);
			// Status 1 is the success code, as in showRestoreResult, and only then is the item
			// removed and the title count and notice refreshed. For example, removing the last of
			// 1 items gives applyTheme(0), a bare title, and shows the no-restore notice.
			if(evt.getStatus() == 1 && adapter != null){
				adapter.removeItem(evt.getPackageName());
				if(adapter.items != null){
					applyTheme(adapter.items.size());
					if (adapter.items.isEmpty())
						showNotice(getString(R.string.no_restore_app));
					else
						showNotice("");
				}
			}
		}
	
	}

	/**
	 * Created along with the instance, with this activity passed to AppRestoreHandler.
	 */
	protected Handler handler = new AppRestoreHandler(this);
	private void showSpaceNotEnoughDialog(){

		new AlertDialogBuilder(this).setTitle(R.string.restore_dialog_title)
		.setMessage(getString(R.string.settings_cm_app_restore_space_not_enough))
		.setPositiveButton(getString(R.string.btn_ok), null)
		.show();
	}


	private void showRestoreResult(MovePackageDoneEvent evt){
		String message;
		// Status 1 reports success; -1 shows the not-enough-space dialog and returns without
		// logging; anything else reports failure. Other negative codes are also written to OpLog,
		// so -2 gives the fail message plus a log line, while 0 or 2 give the fail message alone.
		if(evt.getStatus() == 1){
			message = getString(R.string.settings_cm_app_resotre_success);
		}else if(evt.getStatus() == -1){
			showSpaceNotEnoughDialog();
			return;
		}else{
			message = getString(R.string.settings_cm_app_resotre_fail);
		}
		if(evt.getStatus()<0){
			OpLog.log(AppSystemMoveActivity.class.getName(), "Silent system restore package:  "
                    + evt.getPackageName()
                    + "   error code:  "
                    + evt.getStatus());
		}

		// The dialog cannot be cancelled, and its OK button runs a ClearWhiteListListener.
		new AlertDialogBuilder(this).setTitle(R.string.restore_dialog_title)
				.setMessage(message).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_ok),new ClearWhiteListListener(this))
				.show();
	}
	

}
