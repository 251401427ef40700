/*
 * Base for downloaders that fetch a URL into a local file and report to a DownloadListener.
 * Subclasses implement download and fill the shared url, localPath, downloadedBytes and
 * errorMessage fields. The static helpers check a report row against a format table when debugging
 * is on, and classify the current network connection.
 */
package com.ixvatra.security.update.dns;

import android.content.Context;

import com.alterel.kinfoc.KInfocFormatChecker;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.NetworkUtil;

public abstract class AbstractDownloader {
    protected DownloadListener listener;
    protected String url = null;
    protected String localPath = null;
    /**
     * Volatile so that another thread polling isFinished sees updates; DownloadWriter stops
     * writing once this is true.
     */
    protected volatile boolean finished = false;
    protected int downloadedBytes = 0;
    protected String errorMessage;
    
    static boolean debugEnabled = false;

    public AbstractDownloader() {
    }

    public abstract boolean download(String strURL,
                                     String localPath,
                                     DownloadListener listener,
                                     Object obj);
    
    /**
     * With debugging off this returns true without any check; otherwise it logs the row and
     * returns the checker's verdict, logging details when the check fails.
     */
    public static boolean checkReportTable(String sTableName, String sReport)	{
    	if(debugEnabled)	{
    		DebugLog.getInstance().log("tableName=" + sTableName + "  sReport=" + sReport);
    		boolean result =KInfocFormatChecker.getInstance().checkFormat(sTableName, sReport);
    		if(!result)	{
	    		final String sEWarning = String.format("error error error error error error error error error error error error ",
	    				sTableName);
	    		DebugLog.getInstance().log(sEWarning);
	    		DebugLog.getInstance().log("   1. assets/kfmt.dat文件中没有此表的定义");
	    		DebugLog.getInstance().log("   2. 上报数据的字段与assets/kfmt.dat文件中的定义不符");
	    		DebugLog.getInstance().log("原始数据: '" + sReport + "'");
	    		final String sSelfURL = String.format("查看定义: '" +
	    	    		"http://bi.example:81/concern/listpage?product_id=11&filter_code=%s" + "'", sTableName);
	    		DebugLog.getInstance().log(sSelfURL);
    		}    		
    		return result;
    	}
    	return true;
    }
    
	public static short getNetworkType() {
		final Context context;
		context = MoSecurityApplication.getInstance().getApplicationContext();
		short iNetType;
		// Disconnected gives 103; connected gives 102 on Wi-Fi, 101 on mobile and 100 for any
		// other connection type.
		if (NetworkUtil.isConnected(context)) {
			if (NetworkUtil.isWifi(context)) 
				iNetType = 102;
			else if (NetworkUtil.isMobile(context)) 
				iNetType = 101;
			else 
				iNetType = 100;
		}
		else
			iNetType = 103;
		
		return iNetType;
	}    	

    public boolean isFinished() {
        return finished;
    }

    public String getLocalPath() {
        return localPath;
    }
}
