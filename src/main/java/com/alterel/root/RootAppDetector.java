/*
 * Decides whether a package is one of a fixed list of root-management apps, and stores the listed
 * one that appeared in front under the AuthenAppTag setting. When nothing is stored, it falls back
 * to a one-time scan of app data directories. shouldCheckPackage and isMiuiVersionSupported gate a
 * single listed package on the device's UI version properties.
 */
package com.alterel.root;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.CommonUtils;

import java.io.File;

public class RootAppDetector {
    /**
     * Set after detectRootApp's first scan, so the file checks run once per process;
     * detectedRootApp then keeps the result.
     */
    static boolean rootScanDone = false;
    static String detectedRootApp = null;
    static String[] scannedRootPackages = null;
    static String[] rootPackages = null;
    
    public static boolean isMiui5() {
        boolean bIsMiui5 = false;
        // The fallback value never matches, so a missing property gives false.
        String version = SystemProperties.get("ro.miui.ui.version.name", "unkonw");
        bIsMiui5 = version.equalsIgnoreCase("V5");
        return bIsMiui5;
    }
    
    public static boolean isMiui6() {
        boolean bIsMiui6 = false;
        String version = SystemProperties.get("ro.miui.ui.version.name", "unkonw");
        bIsMiui6 = version.equalsIgnoreCase("V6");
        return bIsMiui6;
    }
    
    /**
     * Returns true for every package, including null or empty, except the one it names, whose
     * answer comes from isMiuiVersionSupported.
     */
    public static boolean shouldCheckPackage(String pkg){
    	if (null != pkg && pkg.length() != 0){
    		if(pkg.compareToIgnoreCase("com.lbe.security.miui") == 0){
    			return isMiuiVersionSupported();
    		}
    	}
    	return true;
    }
    
    /**
     * Returns true whenever CommonUtils.isMiui() is false. Otherwise only the isMiui5 case can
     * pass: ro.build.version.incremental must split on dots into exactly three integers a.b.c with
     * a == 4, 1 <= b <= 8 and 10 <= c <= 29. For example "4.3.15" passes, "4.9.1" fails on b > 8,
     * and the default "unknown" fails by having one part. A non-numeric part throws
     * NumberFormatException, which is caught below as false.
     */
    public static boolean isMiuiVersionSupported() {
        boolean supported = true;
        if (CommonUtils.isMiui()) {
            try {
                if (isMiui6()) {
                    supported = false;
                } else {
                    if (isMiui5()) {
                        String version = SystemProperties.get(
                                    "ro.build.version.incremental", "unknown");
                        if (null == version) {
                            supported = false;
                        } else if (version.length() == 0) {
                            supported = false;
                        } else {
                            String[] versionSplit = version.split("\\.");
                            if (versionSplit != null) {
                                if (3 != versionSplit.length) {
                                    supported = false;
                                } else {
                                    int max = 0;
                                    int min = 0;
                                    max = Integer.parseInt(versionSplit[0]);
                                    min = Integer.parseInt(versionSplit[1]);
                                    if (max > 4) {
                                        supported = false;
                                    } else {
                                        if (min > 8) {
                                            supported = false;
                                        } else {
                                            max = Integer.parseInt(
                                                versionSplit[2]);
                                            if (max > 29) {
                                                supported = false;
                                            } else if (Integer.parseInt(versionSplit[0]) < 4
                                                    || Integer.parseInt(versionSplit[1]) < 1
                                                    || Integer.parseInt(versionSplit[2]) < 10) {
                                                // 小米版本太低
                                                supported = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        supported = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                supported = false;
            }
        }
        return supported;
    }

    /**
     * Prefers the stored tag. When it is empty, returns the scan result instead: a package name,
     * "default" when several were found, or null when none was.
     */
    public static String getAuthenTag() {
        String tag = AppSettings.getInstance(MoSecurityApplication.getInstance()).getString("AuthenAppTag", "");
        if (TextUtils.isEmpty(tag)) {
            detectRootApp();
            tag = detectedRootApp;
        }
        return tag;
    }

    /**
     * Only listed packages are stored, so any other front app leaves an earlier tag in place.
     */
    public static void saveAuthenTag(String pkg) {
        if (isRootPackage(pkg)) {
            AppSettings.getInstance(MoSecurityApplication.getInstance())
                    .putString("AuthenAppTag", pkg);
        }
    }
    
    /**
     * Uses an exact, case-sensitive match against the root list; null or empty input gives false.
     */
    public static boolean isRootPackage(String pkg) {
    	boolean ret = false;
        if (! TextUtils.isEmpty(pkg)) {
        	String[] packages = getRootPackages();
            if (packages == null || packages.length == 0) {
                return ret;
            }

            for (String item: packages) {
                if (pkg.equals(item)) {
                	ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * Builds the 13-entry list on first use and returns the same array afterwards.
     */
    private static String[] getRootPackages() {
    	if(rootPackages == null) {
    		rootPackages = new String[] {
                    "com.kingroot.kinguser",
                    "com.shuame.mobile",
                    "eu.chainfire.supersu",
                    "com.qihoo.permmgr",
                    "com.qihoo.permroot",
                    "com.dianxinos.superuser",
                    "com.baiyi_mobile.easyrootfvg",
                    "com.iroot",
                    "com.baidu.easyroot",
                    "com.mgyun.superuser",
                    "com.koushikdutta.superuser",
                    "com.kingroot.master",
                    "com.lbe.security.miui"
            };
    	}
		return rootPackages;
    }
    
    /**
     * Treats an app as installed when /data/data/<package> exists as a directory. With exactly one
     * hit, that package becomes detectedRootApp; with more than one, it becomes "default"; with
     * none, it keeps its previous value.
     */
    private static void detectRootApp() {
        int cnt = 0;
        if (! rootScanDone) {
        	scannedRootPackages = getRootPackages();
            for (String item: scannedRootPackages) {
                String path = "/data/data/" + item;
                File f = new File(path);
                if (f != null && (f.isDirectory())) {
                    cnt++;
                    detectedRootApp = item;
                }
            }

            if (cnt > 1) {
                detectedRootApp = "default";
            }
            rootScanDone = true;
        }

    }
}
