/*
 * Shows a dialog, which cannot be cancelled, offering to mail a crash log. startFeedback launches
 * it with the log and a dump key as extras, and onCreate finishes at once unless both are
 * non-empty. Sending builds an ACTION_SEND intent aimed at the Gmail package. It tries one compose
 * class, then another, with the app version and dump key in the subject and the log as the body.
 */
package com.alterel.functionactivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.common.CloudUrlBuilder;
import com.alterel.common.CommonUtils;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.lite.R;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.util.AlertDialogBuilder;

public class CrashFeedbackActivity extends GATrackedBaseActivity {
	
	/**
	 * These extra keys are shared by startFeedback, which writes them, and onCreate, which reads
	 * them.
	 */
	private static String CRASH_LOG_EXTRA = "CrashLogExtra";
	private static String DUMP_KEY_EXTRA = "DumpKeyExtra";
	private String crashLog;
	private String dumpKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTheme(savedInstanceState, android.R.style.Theme_Dialog);
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
			// ColorDrawable(0) is fully transparent, so only the dialog is visible over whatever
			// lies behind.
			this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Intent intent = this.getIntent();
			if (null != intent) {
				this.crashLog = intent.getStringExtra(CRASH_LOG_EXTRA);
				this.dumpKey = intent.getStringExtra(DUMP_KEY_EXTRA);
				
				// A missing or empty log or dump key finishes the activity without showing
				// anything.
				if (!TextUtils.isEmpty(this.crashLog) &&
						!TextUtils.isEmpty(this.dumpKey)) {
					this.createView();
				} else {
					this.finish();
				}
			} else {
				this.finish();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.releaseResources();
	}
	
	private void createView() {
		AlertDialogBuilder builder =  new AlertDialogBuilder(this);
		builder.setTitle(R.string.app_short_name);
		builder.setMessage(this.getString(R.string.crash_feedback_dialog_content));
		builder.setNegativeButton(R.string.btn_cancel, new FinishOnClickListener(this));
		builder.setPositiveButton(R.string.btn_send,  new RetryClickListener(this));
		builder.setOnCancelListener(new FinishOnCancelListener(this));
		// With cancelable false, the back key cannot dismiss the dialog; only its two buttons
		// close it.
		builder.setCancelable(false);
		builder.show();
	}
	
	final void sendGmailFeedback() {
		try {
			// The second compose class is tried only when launching the first returns false;
			// exceptions are printed, not rethrown.
			if (!this.startGmailCompose("com.google.android.gm.ComposeActivityGmail")) {
				this.startGmailCompose("com.android.mail.compose.ComposeActivityGmail");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean startGmailCompose(String className) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName("com.google.android.gm", className));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.getString(R.string.crash_feedback_gmail)});
		// "unknow" stays in the subject when the package info cannot be read.
		String version = "unknow";
		PackageInfo info = null;
		try {
			info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (null != info) {
			version = VersionUtils.formatVersion(info.versionCode);
		}
		// The subject format gets the version, "-Crash-" and the dump key joined together, and the
		// language in parentheses is appended when it is non-empty.
		String subject = String.format(this.getString(R.string.feedback_subject), (version + "-Crash-" + this.dumpKey));
		String cmLang = CloudUrlBuilder.cmLanguage(this);
		if (!TextUtils.isEmpty(cmLang)) {
			subject += "(" + cmLang + ")";
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, this.crashLog);
		// Returns whether the launch succeeded, which lets sendGmailFeedback fall back to the
		// other compose class.
		return CommonUtils.startActivitySafely(this, intent);
	}
	
	public static boolean startFeedback(Context ctx, String log, String dump) {
		boolean bSuccess = false;
		try {
			Intent intent = new Intent();
			// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen. It
			// returns false if startActivity throws.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ctx, CrashFeedbackActivity.class);
			intent.putExtra(CRASH_LOG_EXTRA, log);
			intent.putExtra(DUMP_KEY_EXTRA, dump);
			ctx.startActivity(intent);
			bSuccess = true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return bSuccess;
	}
}
