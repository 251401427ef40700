/*
 * Shows the about screen: a title bar whose click goes to a TitleBackListener, the version name
 * from UpdateConfig, and a VersionClickListener on the rights text. A temp image path in the app's
 * external directory is set on create, and that file, if present, is deleted on destroy.
 */
package com.alterel.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.lite.R;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.util.AppDataManager;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;

public class CnAboutActivity extends GATrackedBaseActivity {
	private File tempImageFile;

	private MyAlertDialog aboutDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_cn);
		createView();

		unregisterCloseReceiver();
		// Only the path is built here; nothing in this class creates the file.
		tempImageFile = new File(AppDataManager.getAppExternalDir(getPackageName()), "cm_tmp.jpg");
	}

	private void createView(){
		FlatTitleLayout titleLayout = (FlatTitleLayout)findViewById(R.id.about_title_layout);
		titleLayout.setBackgroundResource(R.drawable.task_title_repeat);
		titleLayout.setTitle(getResources().getString(R.string.about_title));
		titleLayout.setMenuVisibility(View.GONE);
		titleLayout.setOnTitleClickListener(new TitleBackListener(this));

	}

	private void unregisterCloseReceiver() {
		// Fills the version label and sets the click listener on the rights text, so it must run
		// after setContentView as it does in onCreate.
		String version = UpdateConfig.getInstance().getVersionName();
		TextView triggerEasterEgg = (TextView) findViewById(R.id.about_rights_reserved);
		triggerEasterEgg.setOnClickListener(new VersionClickListener(this));

		((TextView) findViewById(R.id.tv_version)).setText(version);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tempImageFile != null && tempImageFile.exists()) {
			tempImageFile.delete();
		}
	}

	/**
	 * Package-private, like the two click fields below, so classes in the same package can reach
	 * them.
	 */
	Handler handler = new Handler();

	int clickCount = 0;
	boolean clickTriggered = false;
}
