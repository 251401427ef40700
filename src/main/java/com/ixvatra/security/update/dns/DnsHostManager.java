/*
 * Holds the latest cloud data map and two host lists, a general list and a CN list, each saved
 * between runs as a |-separated file. The constructor starts a background thread that loads both
 * lists from their files, and getHosts fills any empty list with built-in defaults. parseResponse
 * replaces the data map from a JSON response's data object. For each dns or dnscn array present,
 * it replaces the matching list and rewrites its file. The methods that touch the lists are
 * synchronized on the manager, so a response parsed during loading waits for the load to finish.
 */
package com.ixvatra.security.update.dns;

import com.ixvatra.security.update.UpdateConfig;
import util.collection.AppInfoMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DnsHostManager {
	/**
	 * getDataMap returns this same instance, so callers see it cleared and refilled by
	 * parseResponse.
	 */
	private AppInfoMap dataMap = new AppInfoMap();
	
	private ArrayList dnsList = new ArrayList();
	private ArrayList dnsCnList = new ArrayList();

	public DnsHostManager(){
		try {
			Thread task = new Thread(new HostLoadTask(this));
			task.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public AppInfoMap getDataMap() {
		return dataMap;
	}

	public int getDataSize() {
		return (null != dataMap ? dataMap.size() : 0);
	}
	
	public synchronized ArrayList getHosts(boolean inCn) {
		// Defaults are added only to an empty list, for example before loading has finished or
		// when no saved file existed. The returned list is the live one.
		if(null != dnsList && 0 == dnsList.size()) {
			dnsList.add("203.0.113.1");
			dnsList.add("203.0.113.2");
		}
		if(null != dnsCnList && 0 == dnsCnList.size()) {
			dnsCnList.add("203.0.113.3");
		}
		return inCn ? dnsCnList : dnsList;
	}
	
	public synchronized void loadHosts(boolean inCn){
		ArrayList host = inCn ? dnsCnList : dnsList;
		String file = "";
		if(inCn) {
			file = UpdateConfig.getInstance().getFilePath("ips_versions_cn");
		} else {
			file = UpdateConfig.getInstance().getFilePath("ips_versions");
		}
		try {
			String content = readFile(file);
			// A missing file makes readFile return null and an empty file gives "", and both leave
			// the list untouched. For example, "a|b|c" becomes three hosts, and at most the first
			// 20 are kept.
			if(null != content && content.length() > 0) {
				String[] ips = content.split("\\|");
				if(null != ips && ips.length > 0){
					host.clear();
					for (int i = 0; i < ips.length && i < 20; i++) {
						host.add(ips[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized boolean parseResponse(String data) {
		boolean ret = true;
		// The map is cleared first, so a response that fails to parse leaves it empty or partly
		// filled and the method returns false.
		dataMap.clear();
		JSONObject jobject;
		try {
			jobject = new JSONObject(data);
			JSONObject jdata = jobject.optJSONObject("data");
			Iterator jkeys = jdata.keys();
			 while (jkeys.hasNext()) {
				 String key = jkeys.next().toString();
				 String value = jdata.optString(key);
				 dataMap.put(key, value);
			 }
             JSONArray jdns = jobject.optJSONArray("dns"); 
			 // An absent array keeps the old list. An empty array clears the list but adds no
			 // host, so the file is not rewritten and the old saved hosts load again on the next
			 // start.
			 if (null != jdns) {
				 int length = jdns.length();
				 dnsList.clear();
				 boolean ndnshas = false;
				 for(int i = 0; i < length; i++) {
						String host = jdns.getString(i);
						dnsList.add(host);	
						ndnshas = true;
				 }
				 if(ndnshas) {
					 saveHosts(false);
				 }
			 }
			 JSONArray jdnscn = jobject.optJSONArray("dnscn");
			 if (null != jdnscn) {
				 int length = jdnscn.length();
				 dnsCnList.clear();
				 boolean dnscnhas = false;
				 for(int i = 0; i < length; i++) {
						String host = jdnscn.getString(i);
						dnsCnList.add(host);		
						dnscnhas = true;
				 }
				 if(dnscnhas){
					 saveHosts(true);
				 }
			 }
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	private void saveHosts(boolean inCn) {
		ArrayList host = inCn ? dnsCnList : dnsList;
		String file = inCn ? "ips_versions_cn" : "ips_versions";
		StringBuilder sb = new StringBuilder();

		// For example, [a, b] becomes "a|b", the format that loadHosts splits on.
		for(int i = 0; i < host.size(); i++){
			sb.append(host.get(i));
			if(i + 1 < host.size()) {
				sb.append("|");
			}
		}
		file = UpdateConfig.getInstance().getFilePath(file);
		File f = new File(file);
		// The old file is deleted first because writeFile appends rather than replaces.
		f.delete();
		DnsHostManager.writeFile(sb.toString(), file);
	}
	

	public static void writeFile(String data, String filePath) {
		File f = new File(filePath);
		
		OutputStream stream = null;
		try {
			// Opens the file in append mode, so callers that want to replace its content must
			// delete it first.
			stream = new FileOutputStream(f, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			stream.write(data.getBytes());
			stream.flush();
	} catch (IOException e) {
		e.printStackTrace();
	}
		if(null != stream) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * A null or empty path returns "", and any read failure returns null. Each byte is widened to
	 * one char, so the text is read as single-byte characters.
	 */
	public static String readFile(String filePath) {
		FileInputStream is = null;
		StringBuilder sb = new StringBuilder();
		if (null == filePath || 0 >= filePath.length()) {
			return sb.toString();
		}
		try {
			File file = new File(filePath);
			is = new FileInputStream(file);
			
			byte[] temp = new byte[1024];
			int size = 0;
			// Reads in 1024-byte blocks until read returns no more bytes.
			while ((size = is.read(temp)) > 0) {
				for (int i = 0; i < size; i++) {
					sb.append((char) temp[i]);
				}
			}			
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (null != is) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
