/*
 * Consent is kept in AppSettings as two flags, agreed and checked, which the static helpers read
 * for other code. The dialog built in createView shows the stored checked state and hands its
 * checkbox to the allow listener. Cancelling the dialog finishes the activity, and onDestroy
 * dismisses a dialog that is still showing, so its window does not outlive the activity.
 */
package com.ixvatra.security.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;

/**
 * The first-run dialog that asks whether the app may use the network. Allowing stores the consent
 * and the "do not ask again" box (AccessNetAgreeListener); declining asks again (AccessNetDisagreeListener);
 * backing out leaves without consent.
 */
public class FirstAccessNetDialogActivity extends Activity {

	private AlertDialog dialog;

	/**
	 * The gate of the network jobs (update and cloud checks, reports): true once the user allowed
	 * the network in this dialog.
	 */
	public static boolean shouldShowAccessNetDialog(Context context) {
		return isNetAccessAllowed(context);
	}

	public static boolean isNetAccessAllowed(Context context) {
		return AppSettings.getInstance(context).isAccessNetAgreed();
	}

	/** The dialog is asked for until the user allowed the network with "do not ask again" checked. */
	public static boolean needsAsking(Context context) {
		AppSettings settings = AppSettings.getInstance(context);
		// Examples: not agreed gives true; agreed without the box checked gives true; agreed and
		// checked gives false.
		return !(settings.isAccessNetAgreed() && settings.isAccessNetChecked());
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, FirstAccessNetDialogActivity.class);
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK, since there is no calling task to join.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createView();
	}

	final void createView() {
		CheckBox confirmCheckBox = new CheckBox(this);
		confirmCheckBox.setText(R.string.access_net_no_ask);
		// The box starts from the stored choice, so a second showing keeps what the user picked
		// before.
		confirmCheckBox.setChecked(AppSettings.getInstance(this).isAccessNetChecked());
		dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.access_net_title)
				.setMessage(R.string.access_net_msg)
				.setView(confirmCheckBox)
				.setPositiveButton(R.string.access_net_agree, new AccessNetAgreeListener(this, confirmCheckBox))
				.setNegativeButton(R.string.access_net_disagree, new AccessNetDisagreeListener(this))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						finish();
					}
				})
				.create();
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
