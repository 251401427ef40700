package com.alterel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
    String str1 = intent.getAction();
    if (TextUtils.isEmpty(str1))
      return;
    try
    {
      String str3 = intent.getStringExtra("extra_icon_path");
      if (!TextUtils.isEmpty(str3))
      {
        File localFile = new File(str3);
        if (localFile.isFile())
          localFile.delete();
      }
    }
    catch (Exception localException)
    {
    }
    if ("com.alterel.push.ACTION_PUSH_URL_JUMP".equals(str1))
    {
      String str2 = intent.getStringExtra("extra_push_msg_id");
      String str3 = intent.getStringExtra("extra_url_string");
      String str4 = null;
      int i = intent.getIntExtra("extra_push_id", 0);
      if (str3 != null)
      {
        str4 = intent.getStringExtra("extra_pushversion_string");
        if (intent.getBooleanExtra("extra_install_apk_now", false))
        {
          UpdateConfig.getInstance().installApk(ApkDownloadTask.getApkPath());
        }
        else if (!TextUtils.isEmpty(str3))
        {
          Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(str3));
          localIntent.addFlags(268435456);
          List localList = context.getPackageManager().queryIntentActivities(localIntent, 65536);
          if ((localList != null) && (!localList.isEmpty()))
          {
            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext())
            {
              ActivityInfo localActivityInfo = ((ResolveInfo)localIterator.next()).activityInfo;
              if ((localActivityInfo == null) || (TextUtils.isEmpty(localActivityInfo.name)))
                continue;
              localIntent.setClassName(localActivityInfo.packageName, localActivityInfo.name);
              if (CommonUtils.startActivitySafely(context, localIntent))
                break;
            }
          }
        }
      }

      if (!TextUtils.isEmpty(str2))
        new ReceiverAsyncTask(this).execute(new Void[] { null, null, null });
      sendClickStat(str4, i);
    }
  }
  
  private void sendClickStat(String pushVersion, int pushType) {
		if (!TextUtils.isEmpty(pushVersion)) {
			if (AbstractDownloader.checkReportTable("cm_push_notification_click", "pushversion=" + pushVersion + "&pushtype=" + pushType + "&clicktype=1")) {
			}
			KInfocReporter.getInstance().report("cm_push_notification_click", "pushversion=" + pushVersion + "&pushtype=" + pushType + "&clicktype=1");
		}
	}
}
