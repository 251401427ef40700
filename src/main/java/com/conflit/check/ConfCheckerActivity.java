/*
 * A static check tells callers whether the other edition is installed, and launch opens this
 * screen. The screen shows a message naming that package with two buttons: uninstall starts the
 * system delete flow, ignore just closes the screen.
 */
package com.conflit.check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alterel.lite.R;

/**
 * Tells the user that another edition of the app is installed beside this one, and offers to
 * uninstall it; the two editions watch the same things and get in each other's way.
 */
public class ConfCheckerActivity extends Activity implements View.OnClickListener {

	/** The other edition. */
	static final String CN_PACKAGE = "com.alterel.lite_cn";

	public static boolean isCnVersionInstalled(Context context) {
		try {
			// Flags 0 ask for no extra details. The call throws NameNotFoundException when the
			// package is absent, and only that exception is caught.
			context.getPackageManager().getPackageInfo(CN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launch(Activity activity) {
		// Starting from an Activity keeps the new screen in the caller's task without needing
		// FLAG_ACTIVITY_NEW_TASK.
		activity.startActivity(new Intent(activity, ConfCheckerActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conf_checker);
		((TextView) findViewById(R.id.conf_checker_message)).setText(
				getString(R.string.conf_checker_message, CN_PACKAGE));
		findViewById(R.id.conf_checker_uninstall).setOnClickListener(this);
		findViewById(R.id.conf_checker_ignore).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.conf_checker_uninstall) {
			// ACTION_DELETE with a package URI opens the system uninstall prompt; its result is
			// not awaited.
			startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + CN_PACKAGE)));
		}
		// Runs after either button, so the screen closes right away and never checks whether the
		// uninstall happened.
		finish();
	}
}
