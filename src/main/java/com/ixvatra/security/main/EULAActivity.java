/*
 * The acceptance is kept in AppSettings under eula_agreed, so it survives restarts. setAgreed,
 * package-private for the listeners, writes it, and isAgreed reads it.
 */
package com.ixvatra.security.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

/**
 * The first-run licence screen. NewMainActivity opens it for result (request 100) until it is
 * accepted: the box must be checked for Start to be enabled; Start keeps the acceptance
 * (EulaAcceptListener); the link opens the agreement (EulaShowClickListener); back leaves without it.
 */
public class EULAActivity extends Activity {

	private static final String KEY_EULA_AGREED = "eula_agreed";

	Button enterButton;

	public static boolean isAgreed() {
		return AppSettings.getInstance(MoSecurityApplication.getInstance()).getBoolean(KEY_EULA_AGREED, false);
	}

	static void setAgreed(boolean agreed) {
		AppSettings.getInstance(MoSecurityApplication.getInstance()).putBoolean(KEY_EULA_AGREED, agreed);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eula);
		enterButton = (Button) findViewById(R.id.eula_enter);
		CheckBox checkBox = (CheckBox) findViewById(R.id.eula_checkbox);
		// Start begins enabled only if the box is checked as laid out.
		enterButton.setEnabled(checkBox.isChecked());
		checkBox.setOnClickListener(new EulaCheckListener(this));
		findViewById(R.id.eula_show).setOnClickListener(new EulaShowClickListener(this));
		enterButton.setOnClickListener(new EulaAcceptListener(this));
	}

	@Override
	public void finish() {
		// The result comes from the stored flag, not from how the screen was left. Back after an
		// earlier acceptance still returns RESULT_OK, and closing without acceptance returns
		// RESULT_CANCELED.
		setResult(isAgreed() ? RESULT_OK : RESULT_CANCELED);
		super.finish();
	}
}
