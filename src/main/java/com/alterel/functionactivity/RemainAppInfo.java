/*
 * Describes one leftover app row; every string starts empty, size at 0 and checked false, so no
 * field is null on a fresh instance.
 */
package com.alterel.functionactivity;

class RemainAppInfo
{
  RemainAppInfo(MonitorInstallRemainActivity activity)
  {
	activity_ = activity;
	id = "";
	packageName = "";
	appName = "";
	filePath = "";
    size = 0;
	checked = false;
  }
  
  final MonitorInstallRemainActivity activity_;
  public String id;
  public String packageName;
  public String appName;
  public String filePath;
  public long size;
  public boolean checked;
}
