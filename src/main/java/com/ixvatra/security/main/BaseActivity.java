/*
 * setTheme runs before super.onCreate in both variants, so the theme is in force when the window
 * and its views are created.
 */
package com.ixvatra.security.main;

import android.app.Activity;
import android.os.Bundle;

import com.alterel.lite.R;

/**
 * The base of the app's plain activities: the theme is applied before the activity is created,
 * and the screen is rebuilt when the locale changes so that its texts reload.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.FirewallSettingsStyle);
		super.onCreate(savedInstanceState);
	}

	/**
	 * onCreate variant that applies the given theme first; 0 means the default settings theme.
	 */
	protected void onCreate(Bundle savedInstanceState, int themeId) {
		setTheme(themeId == 0 ? R.style.FirewallSettingsStyle : themeId);
		super.onCreate(savedInstanceState);
	}

	public void refreshLocale() {
		// recreate destroys and rebuilds this activity, running onCreate again so its strings load
		// in the new locale.
		recreate();
	}
}
