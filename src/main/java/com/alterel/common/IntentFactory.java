/*
 * Builds the intents that open this app's one tap cleaner, game box and uninstall screens, both
 * for home screen shortcuts and for direct starts. createLauncherIntent asks ShortcutHelper for
 * the current launcher package. Known or listed launchers get ACTION_VIEW; the rest get
 * ACTION_MAIN with task flags. Each builder adds CATEGORY_LAUNCHER only when CommonUtils allows
 * it.
 */
package com.alterel.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.processcleaner.OneTapCleanerActivity;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.game.GameBoxActivity;
import com.ixvatra.security.MoSecurityApplication;

public class IntentFactory {
	/**
	 * Exact package names, checked after ShortcutHelper's prefix list has not matched.
	 */
	static final String[] customLauncherPackages = { "com.campmobile.launcher", "com.teslacoilsw.launcher" };


	/*
	 * Creates the intent a home screen shortcut starts:
	 * 1 = one tap cleaner, 2 = game box, 3 = app uninstall; null for any other type.
	 */
	public static Intent createLauncherIntent(int type) {
		Class clazz = null;
		if (type == 1) {
			clazz = OneTapCleanerActivity.class;
		} else if (type == 2) {
			clazz = GameBoxActivity.class;
		} else if (type == 3) {
			clazz = NewAppUninstallActivity.class;
		} else {
			return null ;
		}
		// Uses the application context, so callers pass only the type.
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		Intent launcherIntent = new Intent(context, clazz);
		// Custom launchers get a VIEW intent with no flags. Other launchers get MAIN with NEW_TASK
		// and RESET_TASK_IF_NEEDED, so the shortcut starts the app's task or brings it to the
		// front.
		if (isCustomLauncher()) {
			launcherIntent.setAction(Intent.ACTION_VIEW);
		} else {
			launcherIntent.setAction(Intent.ACTION_MAIN);
			launcherIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		if (CommonUtils.isLauncherCategorySupported()) {
			launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		return launcherIntent;
	}
	
	// True for known launchers and for the listed third-party launchers.
	private static boolean isCustomLauncher() {
		// Passing false reuses the cached package unless the last detection is more than a day
		// old. An empty result, which is what an undetected launcher gives, counts as not custom.
		String launcher = ShortcutHelper.getInstance().getLauncherPackage(false);
		if (TextUtils.isEmpty(launcher)) {
			return false;
		}
		
		if (ShortcutHelper.isKnownLauncher(launcher)) {
			return true;
		}
		
		for (String ls : customLauncherPackages) {
			if (ls.equals(launcher)) return true;
		}
		
		return false;
	}

	/**
	 * Sets no task flags, unlike createGameBoxIntent, so the caller decides how the activity
	 * starts.
	 */
	public static Intent createMainIntent(Context context) {
		Intent launcherIntent = new Intent(context, OneTapCleanerActivity.class);
		launcherIntent.setAction(Intent.ACTION_MAIN);
		if (CommonUtils.isLauncherCategorySupported()) {
			launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		return launcherIntent;
	}
	
	public static Intent createGameBoxIntent(Context context){
		Intent launcherIntent = new Intent(context, GameBoxActivity.class);
		launcherIntent.setAction(Intent.ACTION_MAIN);
		if (CommonUtils.isLauncherCategorySupported()) {
			launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		launcherIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		return launcherIntent;
	}
}
