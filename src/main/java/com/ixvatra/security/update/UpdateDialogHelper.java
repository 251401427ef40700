/*
 * Runs the user-facing update flow. startUpdateCheck shows the check dialog through
 * ProgressWaitController; handleUpdateResponse then shows a no-update, update or failure dialog;
 * the update dialog's confirm button leads to DownloadClickListener, which starts a
 * DownloadProgressController, and completions reach handler to install the APK. The
 * package-private fields are state shared with those listener and controller classes, which read
 * and write them directly. As a DownloadListener it also follows downloads run by
 * DownloadTaskManager when no UpdateTask drives them.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.ui.app.provider.DownloadTaskManager;
import com.alterel.ui.app.provider.download.DownloadEvent;
import com.alterel.ui.app.provider.download.DownloadListener;
import com.alterel.ui.app.provider.download.DownloadTask;
import com.alterel.ui.view.ViewHelper;
import com.pelnefen.widget.MyProgressDlg;
import com.drarivik.cleaner.bean.DownloadSpeedTracker;
import com.ixvatra.security.SecurityAppHelper;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.FormatUtils;
import com.ixvatra.security.util.MyAlertDialog;

/** 
 * A dialog for update
 */
public class UpdateDialogHelper implements DownloadListener {
    public Context context = null;       
    boolean needDownload = true;    
    /**
     * Set by startUpdateCheck and overwritten in DownloadClickListener from the download status;
     * it decides whether an UpdateTask runs and which install branch UpdateResultHandler takes.
     */
    boolean manualDown = true;
    /**
     * Local path of the downloaded APK, taken from a DownloadTask and read by UpdateResultHandler
     * for installApk.
     */
    String downloadPath = null;    
    
    /**
     * Created with the constructing thread's Looper, so work posted to it runs on that thread.
     */
    Handler handler = new UpdateResultHandler(this);
   
    private MyProgressDlg   progressDialog; 
    MyAlertDialog   resultDialog;     
    MyAlertDialog   confirmDialog;
    /**
     * Set by DownloadProgressController.startDownload and updated from ProgressHandler and
     * onDownloadChanged.
     */
    MyProgressDlg  downloadDialog;
    DownloadSpeedTracker downloadInfo = new DownloadSpeedTracker();
    
    public UpdateDialogHelper(Context con){
    	this.context = con;
    }
  
    public void startUpdateCheck(boolean menual)
    {   
    	this.manualDown = menual;
    	new ProgressWaitController(this).showProgress(context);
    }  
  
    private void showNoUpdateDialog()
    { 
    	String updateVersion = UpdateConfig.getInstance().getCurrentVersion();
    	// Falls back to the installed version name when UpdateConfig has no current version.
    	if(updateVersion == null)
    		updateVersion = SecurityAppHelper.getVersionName(this.context); 
    	
        String message = context.getString(R.string.update_result_failed_current_ver_latest)
                        + "<br>" + context.getString(R.string.update_result_current_ver_is_latest,updateVersion);
        String title = context.getString( R.string.update_dlg_title_tip);            
    		
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.btn_ok, null);
        builder.setMessage(Html.fromHtml(message));
        builder.setCanceledOnTouchOutside(true);
        builder.show();
    }  
    
    public void handleUpdateResponse(UpdateCheckDownloadTask task)
    {
        // Progress 0 means the check succeeded; other values go to showFailDialog, which ignores a
        // cancel (2).
        if (task.getProgress() == 0) {        	          	   	
        	UpdateResult result = task.getResult();
        	// A nonzero totalSize with a zero apkSize shows no dialog at all.
        	if (result.totalSize==0 && result.apkSize == 0)
        	{// 已经是最新版本
        		showNoUpdateDialog();
        	}        		    		
        	else if(result.apkSize != 0)
        	{//检测到新版本
        		showUpdateDialog(result, task);
        	}
            
        } else {
        	showFailDialog(task.getProgress());
        }
    }
    
    /**
     * Builds a query-style record: isforeceupdate= 1 or 0, clicktype= the byte, updateversion= the
     * APK version, joined by ampersands; callers use click types 1 download, 2 quit and 3 cancel.
     */
    final void reportDialogAction(boolean noCancel, byte clickType, String mVer) {
        final String kinfoc_update = "cmlite_dialog_update";
        StringBuilder reportString = new StringBuilder();
        reportString.append("isforeceupdate=");
        reportString.append(noCancel ? 1 : 0);
        reportString.append("&");
        reportString.append("clicktype=");
        reportString.append(clickType);
        reportString.append("&");
        reportString.append("updateversion=");
        reportString.append(mVer);
        KInfocReporter.getInstance().reportData(kinfoc_update, reportString.toString());
    }

    private void showUpdateDialog(UpdateResult result,  UpdateCheckDownloadTask task)
    {
    	String message = result.apkDescription;
        String mVer = result.apkVersion;
        
        String curVer = UpdateConfig.getInstance().getCurrentVersion();  
        // The APK description is appended after a line break and rendered as HTML with the
        // formatted header.
        String fullMessage = context.getString(R.string.update_dlg_ctent_query_download_inst_new_package,
        		curVer, mVer,
        		FormatUtils.formatSize(result.apkSize)) + "<br>" + message;
        
        AlertDialogBuilder builder = new AlertDialogBuilder(context);        
        builder.setTitle(context.getString(R.string.update_dlg_title_tip));
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        View layout = inflater.inflate(R.layout.update_info_layout, null);
        
        TextView tvContent = (TextView) layout.findViewById(R.id.update_info);
        tvContent.setText(Html.fromHtml(fullMessage));
        ScrollView sv = (ScrollView) layout.findViewById(R.id.scroll);
        ViewHelper.disableOverScroll(sv);
        sv.setVerticalFadingEdgeEnabled(true);
        sv.setFadingEdgeLength(5);
        // Caps the scroll view height on each layout; see ScrollLayoutListener.
        sv.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this,sv));
        
        builder.setView(layout);
        
        // 取消按钮
        builder.setNegativeButton(context.getString(result.updateType==1? R.string.btn_quit:
            R.string.main_menu_exit), new QuitClickListener(this,result));

        
        builder.setPositiveButton(context.getString(R.string.update_btn_yes),   new DownloadClickListener(this,task,result));     
        
        builder.setOnCancelListener(new UpdateCancelListener(this,result));
        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(false);
        builder.show();
    }

    void showFailDialog(int result)
    {
    	// 2 is the cancel code set by AbstractDownloadTask.handleCancel, so a user cancel shows
    	// nothing.
    	if(result == 2)
    		return;
    	
        String message = "";

        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(context.getString(R.string.update_dlg_title_tip));
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        View layout = inflater.inflate(R.layout.fail_dialog, null);

        TextView tvContent = (TextView) layout.findViewById(R.id.fail_description);
        builder.setCanceledOnTouchOutside(true);

        // 10 gets only the network message; other codes show the number plus a reason, so 8 reads
        // as failed, code 8 and the disk space reason.
        if (result == 10) {
            tvContent.setText(context.getString(R.string.update_failed_by_network2));
        } else {
            message += context.getString(R.string.update_failed);
            message += context.getString(R.string.update_failed_code,result);            
            message += getFailReason(result); 
            tvContent.setText(message + "\n");
        }
        builder.setView(layout);
        
        // 取消
        builder.setPositiveButton(context.getString(R.string.btn_ok), null);
        
        builder.show();
    }
    
    private String getFailReason(int result) {
        String message= context.getString(R.string.update_failed_reason);
        // 9 and 10 come from downloadFromUrl (MD5 mismatch; HTTP error, size mismatch or
        // exception), though showFailDialog handles 10 before calling here; other codes, such as
        // the 1 from onDownloadChanged, get the unknown exception text.
        switch (result) {
            case 3:
            case 4:
            case 9:
            case 10:
                message = message + context.getString(R.string.update_failed_by_network);
                break;
            case 5:
            case 6:
            case 7:
                message = message + context.getString(R.string.update_failed_by_sdcard);
                break;
            case 8:
                message = message + context.getString(R.string.update_result_failed_no_enough_disk_space);
                break;
            default:
                message = message + context.getString(R.string.update_result_failed_unknow_exception);
                break;
        }
    	return message;
    }
    
    public void dismissDialogs()
    {
    	// Each reference is nulled after dismissal; dismissing downloadDialog also fires
    	// ProgressDismissListener, which cancels the download and exits the app for a forced
    	// update.
    	if (resultDialog!=null && resultDialog.isShowing())
    	{
    		resultDialog.dismiss();
    		resultDialog=null;
    	}

        if (downloadDialog!=null && downloadDialog.isShowing())
        {
        	downloadDialog.dismiss();
        	downloadDialog=null;
        }
        
        if (progressDialog!=null && progressDialog.isShowing())
        {
        	progressDialog.dismiss();
        	progressDialog=null;
        }
    }

    @Override
    public void onDownloadChanged(DownloadEvent evt) {
        if (downloadInfo == null) {
            return;
        }

        // Only events for this app's own package are followed.
        if (evt.getPackageName().equals(context.getPackageName())) {

            downloadInfo.setDownloadTask(evt.getTask());
            // Status 1 updates the progress bar, 2 marks completion and 4 failure; both end states
            // unregister this listener so later events are ignored.
            switch (downloadInfo.getStatus()) {
                case 1:
                    if (downloadDialog != null)
                        downloadDialog.setProgress(downloadInfo.getProgress());
                    break;
                case 2:
                    DownloadTaskManager.getInstance().removeListener(this);
                    
                    DownloadTask task = evt.getTask();
                    downloadPath = task.getPath();

                    // A null obj always takes UpdateResultHandler's installApk(downloadPath)
                    // branch, using the path just stored.
                    Message.obtain(handler, 1, null).sendToTarget();
                    break;
                case 4:
                    DownloadTaskManager.getInstance().removeListener(this);
                    // Code 1 has no specific reason, so getFailReason shows the unknown exception
                    // text.
                    showFailDialog(1);
                    break;
                default:
                    break;
            }
        }
    }
}
