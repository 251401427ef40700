/*
 * Handles clicks on server push notifications. Every broadcast with an action first deletes the
 * icon file named in its extras. For the URL-jump action it either installs the downloaded update
 * APK or opens the URL in the first resolving activity that starts. It then runs a background task
 * when a message id is present and reports a click stat.
 */
package com.alterel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.kinfoc.KInfocReporter;
import com.ixvatra.security.update.ApkDownloadTask;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.dns.AbstractDownloader;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class PushNotificationReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent == null)
      return;
    String action = intent.getAction();
    if (TextUtils.isEmpty(action))
      return;
    try
    {
      // Done for any non-empty action, before the action check; any failure is swallowed so it
      // never blocks the click handling below.
      String iconPath = intent.getStringExtra("extra_icon_path");
      if (!TextUtils.isEmpty(iconPath))
      {
        File iconFile = new File(iconPath);
        if (iconFile.isFile())
          iconFile.delete();
      }
    }
    catch (Exception e)
    {
    }
    if ("com.alterel.push.ACTION_PUSH_URL_JUMP".equals(action))
    {
      String msgId = intent.getStringExtra("extra_push_msg_id");
      String url = intent.getStringExtra("extra_url_string");
      String pushVersion = null;
      int pushType = intent.getIntExtra("extra_push_id", 0);
      // pushVersion is read only when a URL extra exists, so a message without a URL reports no
      // click stat.
      if (url != null)
      {
        pushVersion = intent.getStringExtra("extra_pushversion_string");
        if (intent.getBooleanExtra("extra_install_apk_now", false))
        {
          UpdateConfig.getInstance().installApk(ApkDownloadTask.getApkPath());
        }
        else if (!TextUtils.isEmpty(url))
        {
          Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
          viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which a
          // plain startActivity call requires.
          List activities = context.getPackageManager().queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
          if ((activities != null) && (!activities.isEmpty()))
          {
            Iterator iterator = activities.iterator();
            while (iterator.hasNext())
            {
              ActivityInfo activityInfo = ((ResolveInfo)iterator.next()).activityInfo;
              if ((activityInfo == null) || (TextUtils.isEmpty(activityInfo.name)))
                continue;
              // Each candidate is tried by explicit class name until
              // CommonUtils.startActivitySafely returns true; entries without an activity name are
              // skipped.
              viewIntent.setClassName(activityInfo.packageName, activityInfo.name);
              if (CommonUtils.startActivitySafely(context, viewIntent))
                break;
            }
          }
        }
      }

      if (!TextUtils.isEmpty(msgId))
        new ReceiverAsyncTask(this).execute(new Void[] { null, null, null });
      sendClickStat(pushVersion, pushType);
    }
  }
  
  /**
   * Reports only when the push version is non-empty; the stat string carries pushversion, pushtype
   * and clicktype=1.
   */
  private void sendClickStat(String pushVersion, int pushType) {
		if (!TextUtils.isEmpty(pushVersion)) {
			if (AbstractDownloader.checkReportTable("cm_push_notification_click", "pushversion=" + pushVersion + "&pushtype=" + pushType + "&clicktype=1")) {
			}
			KInfocReporter.getInstance().report("cm_push_notification_click", "pushversion=" + pushVersion + "&pushtype=" + pushType + "&clicktype=1");
		}
	}
}
