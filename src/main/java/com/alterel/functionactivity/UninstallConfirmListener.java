/*
 * Handles the confirm button of the uninstall residue dialog. Unless the activity is finishing, it
 * records level 1 and result type 2, then finishes at once if no residual files exist. Otherwise
 * it reports the residue, deletes the residual paths and, if ticked, the data dirs, and runs any
 * follow-up. It ends by finishing, or by showing a recommendation when isCnBuild returns true and
 * one is allowed.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.model.ScanConfig;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.app.cache.UiUtils;
import com.alterel.functionactivity.stat.AppUninstResidualReport;
import com.alterel.functionactivity.stat.SysUninstResidualReport;
import com.conflit.check.CmDumpConfig;

import java.util.ArrayList;
import java.util.List;

class UninstallConfirmListener implements DialogInterface.OnClickListener
{
  UninstallConfirmListener(MonitorUninstallActivity activity, ScanConfig model)
  {
	activity_ = activity;
	model_ = model;
  }
  
  final MonitorUninstallActivity activity_;
  final ScanConfig model_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A click that arrives while the activity is finishing changes nothing.
    if( UiUtils.isActivityFinishing(activity_) ) {
      return;
    }
    model_.level = 1;
    activity_.resultType = 2;
    boolean needShow = activity_.hasResidualFiles();
    if(!needShow) {
      activity_.doFinish();
    }
    else {
      // The report type follows NewAppUninstallActivity.isVisible; both reports send the same
      // package, name and size.
      if (NewAppUninstallActivity.isVisible) {
        AppUninstResidualReport appReport = new AppUninstResidualReport();
        appReport.reportAppResidualAlt(activity_.residualPkgName, activity_.residualAppName, activity_.getResidualSize());
        appReport.report();
      }
      else {
        SysUninstResidualReport sysReport = new SysUninstResidualReport();
        sysReport.reportSysResidual(activity_.residualPkgName, activity_.residualAppName, activity_.getResidualSize());
        sysReport.report();
      }
      
      // Any Exception from here on, including a failed cast of either path list, is printed and
      // ends in doFinish.
      try{
        List<String> cleanPaths = new ArrayList<String>();
        for (String path : (ArrayList<String>) activity_.residualPaths) {
          cleanPaths.add(path);
        }                 
        // Data dirs follow the residual paths only when the box is ticked: two residual paths and
        // one data dir give three paths, or two when unticked.
        if (activity_.deleteDataDirs) {
          for (String dir : (ArrayList<String>) activity_.dataDirs) {
            cleanPaths.add(dir);
          }
        }
        MonitorUninstallActivity.deleteFiles(activity_, cleanPaths);
        if( activity_.shouldRunFollowUp() ) {
          activity_.runFollowUp();
        }
        boolean freeapp = CmDumpConfig.isCnBuild();
        if (!freeapp) {             
          activity_.doFinish();
        }
        else {
          if( activity_.canShowRecommend() ) {            
            activity_.showRecommend();
          }
          else {
            activity_.doFinish();
          }
        }
      }
      catch( Exception e ) {
        e.printStackTrace();
        activity_.doFinish();
      }
    }
  }
}
