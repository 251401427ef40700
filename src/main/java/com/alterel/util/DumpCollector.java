/*
 * Builds a diagnostic bundle and uploads it. collectAndUpload runs three stages in order and stops
 * at the first failure, exposing progress through uploadState. The first stage prepares the
 * file-data path and defers to RootManager.checkFile. The second writes one line of device
 * properties. The third zips both files, uploads the archive and deletes the local data directory.
 * prepareFile serves the first two stages, and the singleton is created lazily on the first
 * getInstance call.
 */
package com.alterel.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;
import com.ixvatra.security.root.RootManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DumpCollector {
    /**
     * The suffix is appended with no separator, so any separator must come from getRootDirPath's
     * result. The other paths hang off this directory.
     */
    public static final String dataDir = CommonUtils.getRootDirPath() + "data_file_info";
    public static final String fileDataPath = dataDir + "/file_data.txt";
    public static final String phoneDataPath = dataDir + "/phone_data.txt";
    public static final String zipPath = dataDir + "/data.zip";

    private static DumpCollector instance;
    // 0: 初始, 1: 上传中, 2: 结束
    private int uploadState = 0;

    public static DumpCollector getInstance() {
        if (instance == null){
            instance = new DumpCollector();
        }

        return instance;
    }

    public int getState() { return uploadState; }

    public boolean collectAndUpload() {
        boolean ret = false;
        // State becomes 2 on every normal return path, including early failures, so a caller
        // polling getState can tell finished from running. The return value alone says whether the
        // upload succeeded.
        uploadState = 1;
        if( uploadFileData() ){
            if( writePhoneData() ){
                ret = uploadZip();
                uploadState = 2;
            }else{
                uploadState = 2;
            }
        }else{
            uploadState = 2;
        }
        return ret;
    }

    /**
     * Returns null for an empty path. Otherwise it ensures the parent directory exists and removes
     * any stale file, without creating the new one.
     */
    private File prepareFile(String filePath){
        File file = null;
        if (TextUtils.isEmpty(filePath)) {
            return file;
        }
        file = new File(filePath);
        File dir = file.getParentFile();
        if(!dir.exists())
        {
            dir.mkdirs();
        }
        if(file.exists())
        {
            file.delete();
        }
        return file;
    }

    private boolean uploadFileData(){
        File file = prepareFile(fileDataPath);
        // The whole collection hinges on RootManager.checkFile for the prepared path; a false
        // result stops collectAndUpload before any phone data is written.
        if(RootManager.getInstance().checkFile(file.getPath())){
            return true;
        }else{
            return false;
        }
    }

    private boolean writePhoneData(){
        boolean result = false;
        File file = prepareFile(phoneDataPath);
        FileOutputStream outputFile = null;
        try {
            File phoneDataFile = new File(file.getPath());
            if(phoneDataFile.exists()){
                phoneDataFile.delete();
            }
            outputFile = new FileOutputStream(phoneDataFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (outputFile != null) {
            String ipAddress = getIpAddress();
            String model = "model="+Build.MODEL;
            String system_version = "\tsystem_version="+ Build.VERSION.RELEASE;
            String manufacturer = "\tmanufacturer="+Build.MANUFACTURER;
            String ipAddressInfo = "\tipAddress="+ipAddress;
            // Produces one line of key=value pairs separated by tabs, in the order model,
            // system_version, manufacturer, ipAddress.
            String phoneInfoString = model+system_version+manufacturer+ipAddressInfo;
            try {
                // getBytes encodes with the platform default charset.
                outputFile.write(phoneInfoString.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }
            if (outputFile != null) {
                try {
                    outputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            result = true;
        }
        return result;
    }

    private String getIpAddress() {
        String ipAddress = "";
        WifiManager wifiManager = (WifiManager)MoSecurityApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Without Wi-Fi connection info the address stays empty, so the line ends with ipAddress=
        // and nothing after it.
        if(wifiInfo!=null){
            int ipAddressI = wifiInfo.getIpAddress();
            ipAddress = formatIpAddress(ipAddressI);
        }
        return ipAddress;
    }

    private String formatIpAddress(int ipAddress) {
        // Emits the highest byte first: 0x0A000001 becomes 10.0.0.1.
        return ((ipAddress >> 24) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                (ipAddress & 0xFF);
    }

    private boolean uploadZip(){
        boolean ret = false;
        File[] files = getDataFiles();
        if(files==null || files.length==0){
            return ret;
        }
        File zip = new File(zipPath);
        // An earlier archive is removed so zipFiles starts from an absent target.
        zip.delete();
        boolean bRet = ZipUtil.zipFiles(files, zip);
        if ( bRet )
        {
            // The archive name is the app version code, an underscore and the unique id, for
            // example 123_abc.zip.
            ret = FileUploader.uploadFile(
                    SecurityAppHelper.getVersionCode(MoSecurityApplication.getInstance())+"_" + CommonUtils.getUniqueId() + ".zip",
                    "http://dump.upload.example/common_dump.php?app_name=cmlite&lang=cn&type=operate", zip);
            // The zip and the whole data directory are deleted after the upload attempt whether or
            // not it succeeded, so nothing remains on disk to resend.
            zip.delete();
            CommonUtils.deleteFile(new File(dataDir));
        }
        return ret;
    }

    private File[] getDataFiles(){
        final File[] files = new File[]{
                new File(fileDataPath),
                new File(phoneDataPath)
        };
        return files;
    }

}
