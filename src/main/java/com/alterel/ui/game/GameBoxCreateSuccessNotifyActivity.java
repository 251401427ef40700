/*
 * Shows a ShortcutSuccessDialog as soon as it is created, and start opens it from any Context.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity - 游戏盒子创建成功通知用户.
 */
public class GameBoxCreateSuccessNotifyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShortcutSuccessDialog ssDialog = new ShortcutSuccessDialog(this, this);
		ssDialog.show();
	}
	
	/**
	 * 启动GameBoxCreateSuccessNotifyActivity.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, GameBoxCreateSuccessNotifyActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
