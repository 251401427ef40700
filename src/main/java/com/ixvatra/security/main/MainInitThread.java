/*
 * Runs one-off start-up work on its own thread. If the whitelist has not been shown yet, it reads
 * the default launcher's shortcut status. When the launcher is known, the app is flagged new and
 * the status is 1, it may schedule a whitelist notification, reports the launcher, clears the new
 * flag and saves the fix state. The whitelist-shown setting is then set whatever the outcome.
 * Last, it may queue a ShortcutTask that calls back into createShortcut to broadcast a launcher
 * install-shortcut intent.
 */
package com.ixvatra.security.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.common.ShortcutHelper;
import com.alterel.prefs.AppSettings;
import com.alterel.service.AppDataManager;
import com.alterel.ui.process.ProcessManagerActivity;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

public class MainInitThread extends Thread
{

	public MainInitThread()
	{
	}

	public void run()
	{
		setName("MainActivityInitThread");

		{
			Context context = MoSecurityApplication.getInstance().getApplicationContext();
			final boolean hasShowWhiteList = AppSettings.getInstance(context).hasShownWhiteList();

			// The whitelist-shown setting is written at the end of this block even when the
			// launcher is unknown or a step throws, so later runs skip the block while that
			// setting holds.
			if (!hasShowWhiteList)
			{
				String defaultLancherPackage = ShortcutHelper.getInstance().getLauncherPackage(false);
				// An empty launcher package or a cleared new flag skips straight to marking the
				// whitelist as shown.
				if (!TextUtils.isEmpty(defaultLancherPackage) && AppDataManager.getInstance().isNewFlag())
				{
					int value = ShortcutHelper.getInstance().getShortcutStatus(defaultLancherPackage);
					if (value == 1)
					{
						// An exception is printed and swallowed; one thrown before clearNewFlag
						// leaves the new flag set.
						try
						{
							if (CommonUtils.checkWhitelistAvailable())
							{
								ProcessManagerActivity.scheduleNotify(true);
							}
							ShortcutHelper.getInstance().reportLauncherPackage();

							// 清除首次标记
							AppDataManager.getInstance().clearNewFlag();
							// 保存变量
							ShortcutHelper.getInstance().saveFixState(defaultLancherPackage, true);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				AppSettings.getInstance(context).setWhiteListShown();
			}
		}

		scheduleShortcut();
	}

	/**
	 * Does nothing when shortcuts are unsupported. Otherwise it wraps a MAIN/LAUNCHER intent for
	 * NewMainActivity in an install-shortcut broadcast with the given name and icon, and sets
	 * duplicate to false.
	 */
	final void createShortcut(String name, int iconRes, boolean miuiSource)
	{
		if (CommonUtils.isShortcutSupported())
		{
			Context context = MoSecurityApplication.getInstance().getApplicationContext();
			Intent intent = new Intent(context, NewMainActivity.class);
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			// The source extra is added only on request; ShortcutTask sets this flag from the
			// channel code.
			if (miuiSource)
			{
				intent.putExtra("miui_source", true);
			}
			android.content.Intent.ShortcutIconResource iconResource = android.content.Intent.ShortcutIconResource.fromContext(context, iconRes);
			Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			installIntent.putExtra("android.intent.extra.shortcut.NAME", name);
			installIntent.putExtra("duplicate", false);
			installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
			installIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);

			context.sendBroadcast(installIntent);
		}
	}

	/**
	 * Queues the task only when the settings say a shortcut is needed, 2000 ms later on the
	 * background handler, so run() returns without waiting for it.
	 */
	private void scheduleShortcut()
	{
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		if (AppSettings.getInstance(context).isShortcutNeeded())
		{
			CommonUtils.getManufacturer();
			BackgroundThread.getHandler().postDelayed(new ShortcutTask(this, context), 2000L);
		}
	}


}
