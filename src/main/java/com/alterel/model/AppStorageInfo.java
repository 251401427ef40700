/*
 * Holds one installed app's name, package, version and size figures, and builds such a holder from
 * an ApplicationInfo. fromApplicationInfo fills only the name and package; the version and size
 * fields keep their defaults until set elsewhere. getIcon looks up the icon by package name
 * through the shared BitmapLoader.
 */
package com.alterel.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alterel.func.cache.BitmapLoader;

public class AppStorageInfo
{
  public String appName = "";
  public String packageName = "";
  public String versionName = "";
  public int versionCode = 0;
  public long cacheSize = 0L;
  public long codeSize = 0L;
  public long dataSize = 0L;

  @Override
  public String toString()
  {
    return " AppName:" + this.appName + "; PackageName:" + this.packageName + "; VersionName:" + this.versionName + "; VersionCode:" + this.versionCode + "; CodeSize:" + this.codeSize + "; DataSize: " + this.dataSize + "CacheSize:" + this.cacheSize + "; mHash:" + hashCode() + "; ";
  }

  /**
   * If loading the label throws, the exception is swallowed. The returned object then keeps an
   * empty appName and packageName, and is never null.
   */
  public static AppStorageInfo fromApplicationInfo(Context context, PackageManager pm, ApplicationInfo appInfo)
  {
    AppStorageInfo info = new AppStorageInfo();
    try
    {
      info.appName = appInfo.loadLabel(pm).toString();
      info.packageName = appInfo.packageName;
      return info;
    }
    catch (Exception e)
    {
    }
    return info;
  }

  /**
   * Sums code and data only and leaves cacheSize out, so 100 code plus 50 data plus 30 cache gives
   * 150.
   */
  public long getTotalSize()
  {
    return this.codeSize + this.dataSize;
  }

  public Drawable getIcon()
  {
    return new BitmapDrawable(BitmapLoader.getInstance().loadPackageIcon(this.packageName));
  }
}
