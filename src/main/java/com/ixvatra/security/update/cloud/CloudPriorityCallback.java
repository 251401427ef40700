/*
 * Handles progress from the priority-config download that CloudPriorityHandler starts, acting only
 * when stage 3 arrives. On code 1000 it reads the saved file and checks that it parses as JSON,
 * then records the cloud version and reports the code. A parse failure deletes the file and
 * reports 1016; any other exception reports 1001.
 */
package com.ixvatra.security.update.cloud;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import com.ixvatra.security.update.dns.DebugLog;
import com.ixvatra.security.update.dns.DownloadListener;
import org.json.JSONException;
import org.json.JSONObject;

class CloudPriorityCallback implements DownloadListener {
    final CloudPriorityHandler handler;
    final String filePath; 

    CloudPriorityCallback(CloudPriorityHandler handler , String filePath) {
        this.handler = handler;
    	this.filePath = filePath;
    }
    
	@Override
	public void onProgress(int stage, int errCode, int progress, Object ext) {
		
		 BufferedReader reader = null; 
		 
		 try {
			// Earlier stages fall through with nothing done. Lines are joined with their line
			// breaks dropped before parsing.
			if (stage == 3 && errCode == 1000) {
				reader = new BufferedReader(new FileReader(new File(filePath))); 
				
				StringBuffer stringBuffer = new StringBuffer(); 
				String line = null; 
				while ((line = reader.readLine()) != null) {
					stringBuffer.append(line); 
				} 
				
				String strVal = stringBuffer.toString();
				DebugLog.getInstance().log(strVal);
				JSONObject job = new JSONObject(strVal);
				if(null != job){
					// The version is saved only after a successful parse. After a failure the
					// stored version stays older, so the same cloud version triggers another
					// download next time.
					handler.saveVersion(handler.cloudVersion);
					handler.reportStatus(errCode);
				}
			}else if (stage == 3 && errCode != 1000) {
				handler.reportStatus(errCode);
			}		 
		}catch(JSONException e){
			handler.deleteCloudCfgFile();
			e.printStackTrace();
			handler.reportStatus(1016);
		} catch(Exception e) {
			handler.reportStatus(1001);
		}finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 			
		}
	}
}
