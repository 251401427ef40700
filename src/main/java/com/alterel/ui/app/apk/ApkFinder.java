/*
 * Looks for an APK file on external storage that matches an installed package by name and version
 * code. The constructor records the installer package, display label and storage root.
 * findInstalledApk asks collectApkPaths for candidate directories, which come from a bundled asset
 * listing package-to-directory pairs. It filters each directory to .apk files through
 * ApkNameFilter and parses them with ApkParser. The first match fills apkPath and apkSize.
 */
package com.alterel.ui.app.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.engine.ApkParser;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.model.APKModel;
import com.alterel.util.CleanFileUtils;
import com.alterel.util.FileList;
import com.alterel.util.IoUtils;
import com.ixvatra.security.MoSecurityApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApkFinder {
	public String   packageName    = "";
	public String   appLabel       = "";
	public long     apkSize        = 0;
	public String   apkPath        = "";
 	
	/**
	 * Stays null when the installer lookup throws, so collectApkPaths then falls back to the union
	 * of all listed directories.
	 */
	public String   installerPackage = null;
	
	private ApkParser               apkParser      = null;
	private String                  storageRoot    = null;
	
	Context         context        = null;
	
	public ApkFinder(String pkg) {
		context = MoSecurityApplication.getInstance();
		
		packageName = pkg;
		// getInstallerPackageName throws for a package that is not installed; the exception is
		// swallowed, which leaves installerPackage null.
		try {
			// 查找包的安装来源
			installerPackage = context.getPackageManager().getInstallerPackageName(packageName);
		} catch (Exception e) {}
		
		// 获取应用名称
		appLabel = CommonUtils.getAppLabel(context, packageName);
		if (TextUtils.isEmpty(appLabel)) {
			appLabel = packageName;
		}
		
		storageRoot = Environment.getExternalStorageDirectory().toString();
	}
	
	/**
	 * 查找指定的包名是否存在本地APK安装包，如果有，则记录其路径到apkPath字段
	 */
	public boolean findInstalledApk() {
		// Returns before any parser is created when no candidate directory exists.
		ArrayList<String> apkPaths = collectApkPaths(installerPackage);
		if(apkPaths == null || apkPaths.isEmpty())
			return false;
		
		int pkgVerCode = CommonUtils.getVersionCode( context, packageName );
		apkParser = new ApkParser(MoSecurityApplication.getInstance());
		apkParser.init();
		
		for(String path : apkPaths) {
			File dir = new File( path );
			
			// ApkNameFilter keeps only non-directory names ending in .apk; a null listing, such as
			// for a missing directory, skips that path.
			FileList files = CleanFileUtils.listDirectoryFiltered( dir.getPath(), new ApkNameFilter(this));
			if(files == null)
				continue;
			
			try {
				
				for(String name : files) {
					File f = new File(dir, name);
					if(!f.exists())
						continue;
					
					APKModel apkInfo = apkParser.parse( f );
					if(apkInfo == null)
						continue;
					
					// Both package name and version code must equal the installed ones, so an APK
					// of another version of the same app is passed over.
					if(apkInfo.getPackageName().equals(packageName) && apkInfo.getVersionCode() == pkgVerCode) {
						apkPath = f.getPath();
						apkSize = apkInfo.getSize();
						return true;
					}
				}
			
			} finally {
				// Runs on the early return too, so the listing is always cleared before the method
				// leaves.
				files.clear();
			}
		}
		return false;
	}
	
	
	/**
	 * 收集所有可能存在安装包的路径
	 */
	private ArrayList collectApkPaths(String installer) {
		// Returns null when the installed-package list is null or empty, and otherwise a list that
		// may be empty; on an IOException it returns the still-empty list, so findInstalledApk
		// reports false.
		InputStream inputStream = null;
		InputStreamReader reader = null;
		ArrayList<String> apkPathList = null;
		
		try {
			// 找到所有已经安装的包
			List<PackageInfo> list = InstalledPackageList.getInstance().getInstalledPackages();
			if(list == null || list.isEmpty())
				return apkPathList;
			
			List<String> installedPacakges = new ArrayList<String>();
			for(PackageInfo item : list) {
				installedPacakges.add(item.packageName);
			}
			
			HashMap<String,ArrayList<String>> tempMap = new HashMap<String,ArrayList<String>>();
			apkPathList = new ArrayList<String>();
			
			final String Separator = "%&%";
			String line = null;
			inputStream = MoSecurityApplication.getInstance().getAssets().open("apkpath.mp3");
			reader = new InputStreamReader(inputStream, "utf-8");
			BufferedReader br = new BufferedReader( reader );
			String pkgName,  path;
			
			// 将已经安装的包名和对应的安装包路径读进来
			while((line = br.readLine()) != null) {
				// matches("\\s") only rejects a line made of exactly one whitespace character;
				// other blank-looking lines reach the separator check.
				if(line.length() == 0 || line.matches("\\s")) {
					continue;
				}
				
				int len = line.length();
				int idx = line.indexOf(Separator);
				// idx <= 0 drops lines with no separator or with an empty package part, and idx >=
				// len - 1 drops lines that end right after the separator's first character.
				if(idx <= 0 || idx >= (len - 1))
					continue;
				
				pkgName = line.substring( 0, idx);
				path = line.substring(idx + Separator.length(), len);
				if(TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(path))
					continue;
				
				if(installedPacakges.contains(pkgName) == false)
					continue;
				
				// Joined with no separator added; for example, the line "com.x%&%/Download" yields
				// package "com.x" and storageRoot + "/Download".
				path = storageRoot + path;
				if(tempMap.containsKey(pkgName) == false) {
					ArrayList<String> pathList = new ArrayList<String>();
					tempMap.put(pkgName, pathList);
				}
				
				tempMap.get(pkgName).add(path);
 			}
			
			// When the installer is itself listed, only the installer's own directories are
			// searched; otherwise every listed directory of every installed package is merged
			// below.
			if(TextUtils.isEmpty(installer) == false && tempMap.containsKey(installer) == true) {
				apkPathList = tempMap.get(installer);
				return apkPathList;
			}
				
			for(String key : tempMap.keySet()) {
				ArrayList<String> value = tempMap.get(key);
				if(value != null)
					apkPathList.addAll(value);
			}
			
			return apkPathList;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(reader);
			IoUtils.closeQuietly(inputStream);
		}
		
		return apkPathList;
	}
}
