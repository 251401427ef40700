/*
 * Base for update download tasks: it keeps a result code, a progress code and a cancel flag, and
 * downloads a file while passing each chunk to a ChunkProcessor and checking size and MD5.
 * setResultAndReport publishes a stage by storing the code and firing the update monitor with the
 * task itself as second parameter, which DownloadProgressController and ProgressWaitController
 * match by identity before reading getResultCode. getProgress carries the final status: 0 success,
 * 2 a cancel from handleCancel, anything else a failure code.
 */
package com.ixvatra.security.update;

import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * 下载任务
 */
public abstract class AbstractDownloadTask implements Runnable {
    private int	      resultCode = 0; // 结果代码
    private int       progress = 0;   // 状态站位
    /**
     * Volatile so a cancel() from a dialog listener is seen by another thread calling
     * handleCancel.
     */
    private volatile boolean cancelled = false;

    private Integer updateType = new Integer(0);

    /**
     * 升级模式
     */
    public static boolean isAutoUpdateSwitch(int switchType) {
        // Accepts 1, 2, 3, 7 and 8; so 3 is an auto switch but not a data switch, and 4 the
        // reverse.
        return switchType == 2 
            || switchType == 3
            || switchType == 7
            || switchType == 8
            || switchType == 1;
    }
    
    /**
     * 是否需要拉起升级文件
     */
    public static boolean canUpdateData(int switchType) {
        UpdateSession.getInstance().recordEvent(" canUpdateData updateSwitch = " + switchType);
        return switchType == 2 
                || switchType == 4
                || switchType == 8 
                || switchType == 6
                || switchType == 1;
    }

    protected AbstractDownloadTask(int update_type) {
        updateType = update_type;
    }

    // 停止当前任务
    public void cancel() {
        cancelled = true;
    }

    // 是否是停止状态
    public boolean isCancelled() {
        return cancelled;
    }

    // 重置停止状体
    protected void resetCancelled() {
        cancelled = false;
    }

    // 获取此任务执行结果代码 0代表无错误
    public int getResultCode() {
        return resultCode;
    }

    // 设置此任务执行结果代码
    protected void setResultCode(int val) {
        resultCode = val;
    }

    // 查询此任务状态代码
    public int getProgress() {
        return progress;
    }

    // 设置此任务状态代码
    protected void setProgress(int progress) {
        this.progress = progress;
    }

    // 输出监测
    protected void reportMonitor() {
        MonitorManager.getInstance().triggerMonitor(MonitorManager.UPDATE_MONITOR, updateType, this);
    }

    // 设置此任务执行结果代码并输出监测
    protected void setResultAndReport(int result) {
        // Stored first because listeners read it back through getResultCode while handling the
        // event.
        setResultCode(result);
        reportMonitor();
    }

    // 处理取消事件
    protected boolean handleCancel() {
        if (cancelled) {
            // showFailDialog returns early on 2, so a cancelled task shows no failure dialog.
            setProgress(2);
            return true;
        } else {
            return false;
        }
    }

    protected int downloadFile(UpdateFileInfo fileInfo, ChunkProcessor processor) {
        // Returns 3 without touching the network when path2 is empty or null.
        if (TextUtils.isEmpty(fileInfo.path2)) {
            return 3;
        } else {
            return downloadFromUrl(fileInfo.path2, fileInfo, processor);
        }
    }

    protected int downloadFileWithSuffix(String svrURL, UpdateFileInfo fileInfo,
            ChunkProcessor processor) {
        // Plain concatenation, so the separator must already end svrURL or start path.
        return downloadFromUrl(svrURL + fileInfo.path, fileInfo, processor);
    }

    protected int downloadFromUrl(String url, UpdateFileInfo fileInfo, ChunkProcessor processor) {
        int result = 0;
        // One buffer is reused for every read, so a processor must use the bytes before returning.
        byte[] buffer = new byte[8192];
        int size;
        int total;

        InputStream is = null;
        try {
            total = 0;
            
            UpdateSession.getInstance().recordEvent("abc:" + url);

            // open connection & get input stream
            URL u = new URL(url);
            URLConnection urlc = u.openConnection();
            urlc.setConnectTimeout(50000);
            urlc.setReadTimeout(50000);
            urlc.setUseCaches(false);
            urlc.connect();
            // A status of 400 or more returns 10 before any body is read.
            if ((urlc instanceof HttpURLConnection)
                    && ((HttpURLConnection) urlc).getResponseCode() >= 400) {
                result = 10;
                return result;
            }
            is = urlc.getInputStream();

            MessageDigest digest = null;
            // Wrapping the stream updates the digest as the loop reads, so no second pass over the
            // data is needed.
            if (fileInfo.md5 != null) {
                digest = MessageDigest.getInstance("MD5");
                is = new DigestInputStream(is, digest);
            }

            // get file
            while ((size = is.read(buffer)) > 0) {
                // A nonzero processor code ends the loop and is returned; that chunk is not
                // counted in total.
                result = processor.processBuffer(buffer, size);
                if (result != 0) {
                    break;
                }
                total += size;
            }

            if (result == 0) {
                // check size
                if (fileInfo.size == 0 || fileInfo.size == total) {
                    // check md5
                    if (digest != null) {
                        String md5New = StringUtils.toHexString(digest.digest());

                        // The hex digest is compared ignoring case; a mismatch gives 9.
                        if (md5New.compareToIgnoreCase(fileInfo.md5) != 0) {
                            result = 9;
                        }
                    }
                } else {
                    result = 10;
                }
            }

        } catch (java.lang.Exception e) {
            // Any exception, such as a bad URL, a timeout or a throwing processor, becomes 10.
            result = 10;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    static protected boolean needToUpdate(ConfigFile configFile, String fileId, String curVersion) {
        // A missing or unparsable minimum leaves -1, so any installed version passes this gate.
        String s = configFile.getValue("version", fileId + "_minvercode");
        int minVercode = -1;

        if (null != s) {
            try {
                minVercode = Integer.parseInt(s);
            } catch (NumberFormatException e) {
            }
        }

        // Example: minimum 50 and installed version code 40 return false without comparing file
        // versions.
        if (com.ixvatra.security.SecurityAppHelper.getVersionCode(MoSecurityApplication
                .getInstance()) < minVercode) {
            UpdateSession.getInstance().recordEvent(" needToUpdate return false");
            return false;
        }
        String updateVersion = configFile.getValue("version", fileId);
        UpdateSession.getInstance().recordEvent(
                "updateVersion=" + updateVersion + " curVersion=" +curVersion +" fileId = " + fileId
                + "");
        // Only a strictly newer configured version returns true.
        if (VersionUtils.compareVersion(updateVersion, curVersion) > 0) {
            return true;
        } else {
            return false;
        }
    }

}
