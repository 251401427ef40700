/*
 * Keeps a cache from package name to display label in memory, backed on API 9 and up by a label
 * database, and refreshed on package added and removed events. startMonitoring registers for those
 * events and starts a LabelPreloadThread; until loadCacheFromDb sets the loaded state, lookups
 * build labels from PackageManager each time without caching them. Once loaded, getLabel also
 * writes new and rebuilt entries to the database, while getLabelCached touches only memory, and
 * getAppLabel picks between them by process role. Every access to the map and the label snapshot
 * locks on the interned string literal "LabelNameUtil", so all of them share one monitor.
 */
package com.alterel.func.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import util.collection.AppInfoMap;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.dao.DaoManager;
import com.alterel.dao.LabelNameDao;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LabelNameCache implements MonitorListener{
   
    final private String languagePrefName = "language_type_of_preference";
    final private String languageKey = "language_type";

    private int stateIdle = 1;
    private int stateLoading = 2;
    /**
     * stateCached and stateLoaded share the value 3, so the state checks in the getters match the
     * same single state.
     */
    int stateCached = 3;
    private int stateLoaded = 3;
    int state;
    
    private AppInfoMap labelCache = new AppInfoMap();

    /**
     * Both are read from the application singleton when the instance is created, which happens
     * when this class is first loaded.
     */
    Context context = MoSecurityApplication.getInstance().getApplicationContext();
    PackageManager packageManager = MoSecurityApplication.getInstance().getApplicationContext().getPackageManager();

    private List labelList = null;
    
    private String currentLanguage = null;
    
    private static LabelNameCache instance = new LabelNameCache();
    
    private LabelNameCache() {
    	state = stateIdle;
    }

    /**
     * Only the first call made while idle registers the listeners and starts the preload thread;
     * after that the state is no longer idle and later calls do nothing.
     */
    public synchronized void startMonitoring() {
		if (state == stateIdle) {
			MonitorManager.getInstance().addListener(
					MonitorManager.EVENT_PACKAGE_ADDED, this, 1342177279);
			MonitorManager.getInstance().addListener(
					MonitorManager.EVENT_PACKAGE_REMOVED, this, 1342177279);
			state = stateLoading;
			
			LabelPreloadThread lpt = new LabelPreloadThread(this);
			lpt.start();
		}
    }
    
    public void load() {
        startMonitoring();
    }

    public static LabelNameCache getInstance() {
    	return instance;
    }
    /**
     * Persisted label cache would be corresponding to current system language, but after language
     * switched by user, we have to invalidate cache.
     */
	final void invalidateOnLanguageChange() {
		// Compares the stored display name, such as "English (United States)", with the current
		// one. On a mismatch the stored and in-memory labels are cleared and the new language is
		// stored.
		Context appContext = MoSecurityApplication.getInstance()
				.getApplicationContext();
		Locale locale = appContext.getResources().getConfiguration().locale;
		String strnew = locale.getDisplayName();

		SharedPreferences sp = appContext.getSharedPreferences(
				"language_type_of_preference", Context.MODE_PRIVATE);
		try {
			// If the read throws, currentLanguage keeps its earlier value, which is null on the
			// first call and then forces the clear below.
			currentLanguage = sp.getString("language_type", "");
		} catch (Exception e) {
		}

		if (currentLanguage == null || strnew == null
				|| !currentLanguage.equals(strnew) || sp == null) {
		    if (sp != null) {
		        LabelNameDao dao = DaoManager.getLabelNameDao(context);
		        dao.deleteAll();
		        labelCache.clear();
		        sp.edit().putString("language_type", strnew).commit();
		    }
		}
	}

    @SuppressLint("NewApi")
    private void refreshPackage(String pkgName) {
    	// Before API 9 there is no label database and no lastUpdateTime, so only the in-memory
    	// entry is rebuilt.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
    		synchronized ("LabelNameUtil") {
                labelCache.remove(pkgName);
            }
    		LabelNameModel ent = this.buildLabelModel(pkgName, null);
            if(null != ent){
                this.putCachedModel(pkgName, ent);
            }
    	} else {
    		LabelNameDao dao = DaoManager.getLabelNameDao(context);

            // The old row and entry go first, and for a removed package buildLabelModel returns
            // null, so nothing is added back.
            synchronized ("LabelNameUtil") {
                dao.deleteByPkgName(pkgName);
                labelCache.remove(pkgName);
            }
            LabelNameModel ent = this.buildLabelModel(pkgName, null);
            if(null != ent){
                this.putCachedModel(pkgName, ent);
                dao.saveIfAbsent(ent);
            }
    	}
    }

	/**
	 * Runs every installed package through getAppLabel so each label is built and cached ahead of
	 * first use; it stops at once if packageManager is null.
	 */
	final void preloadInstalledPackages() {

		if (packageManager == null)
			return;	
		
		List pkgs = InstalledPackageList.getInstance().getInstalledPackages();
		
		if (pkgs != null) {
			for (int i = 0; i < pkgs.size(); ++i) {
				PackageInfo info = (PackageInfo) pkgs.get(i);
				
				getAppLabel(info.packageName, info);
			}
		}
	}
	
	@SuppressLint("NewApi")
    private LabelNameModel buildLabelModel(String pkgName, PackageInfo pkgInfo){
	    // Without a PackageInfo the package is looked up with flags 0; an unknown package leaves
	    // pkgInfo null, so the method returns null.
	    if (pkgInfo == null) {
		    try {
		        pkgInfo = packageManager.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
		}
        LabelNameModel ent = null;
        if(pkgInfo != null){
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            ent = new LabelNameModel();
            if(appInfo != null){
	            try {
					if (appInfo.loadLabel(packageManager) != null) {
						ent.label = appInfo.loadLabel(packageManager).toString();
					}
	            }catch (Resources.NotFoundException e) {
	            	ent.label = null;
	            }
            }
            if(null == ent.label){
                ent.label = ent.name;
            }
            ent.name = pkgName;
            // The timestamp is what later lookups compare against the package's update time to
            // decide whether to rebuild.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            	ent.timestamp = 0L;
            } else {
            	ent.timestamp = pkgInfo.lastUpdateTime;
            }
        }
        return ent;
    }

    /**
     * Starts from pkgName as the fallback result. Once loaded, a miss builds the model, caches it
     * and on API 9+ saves it; a hit is rebuilt when pkgInfo shows a newer update time, replacing
     * its database row by labelId. Before loading, each call builds a fresh model and caches
     * nothing.
     */
    public String getLabel(String pkgName, PackageInfo pkgInfo) {
    	String label = pkgName;

        if (state == stateCached || state == stateLoaded) {
        	LabelNameModel ent = getCachedModel(pkgName);
            if (null == ent) {
            	LabelNameModel ent_new = buildLabelModel(pkgName, pkgInfo);
                if(null != ent_new){
                    this.putCachedModel(pkgName, ent_new);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    	DaoManager.getLabelNameDao(context).saveIfAbsent(ent_new);
                    }
                }
                if(null != ent_new)
                    label = ent_new.label;
            } else {
                boolean isOlderApk = false;
                // For example, a stored timestamp of 1000 against a last update time of 2000 marks
                // the entry stale; with no pkgInfo it is never stale.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                	isOlderApk = false;
                } else if (null != pkgInfo
                        && ent.timestamp < CommonUtils.getLastUpdateTime(pkgInfo)) {
                	isOlderApk = true;
                }
                if (isOlderApk) {
                	LabelNameModel ent_new = buildLabelModel(pkgName, pkgInfo);
                    if(null != ent_new){
                    	LabelNameDao dao = DaoManager
        						.getLabelNameDao(context);
        				dao.deleteById(ent.labelId);
        				dao.saveIfAbsent(ent_new);
                        this.putCachedModel(pkgName, ent_new);
                    }else{
                    	// If the rebuild fails, the stale cached entry's label is returned.
                    	ent_new = ent;
                    }
                    label = ent_new.label;
                } else {
                	label = ent.label;
                }
            }
        } else {
        	LabelNameModel ent_new_new = buildLabelModel(pkgName, pkgInfo);
            if(null != ent_new_new){
                label = ent_new_new.label;
            }
        }
        return label;
    }

    /**
     * Follows the same steps as getLabel but never reads or writes the label database.
     */
    public String getLabelCached(String pkgName, PackageInfo pkgInfo) {
    	String label = pkgName;

        if (state == stateCached || state == stateLoaded) {
        	LabelNameModel ent = getCachedModel(pkgName);
            if (null == ent) {
            	LabelNameModel ent_new = buildLabelModel(pkgName, pkgInfo);
                if(null != ent_new){
                    this.putCachedModel(pkgName, ent_new);
                }
                if(null != ent_new)
                    label = ent_new.label;
            } else {
                boolean isOlderApk = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                	if (null != pkgInfo
                            && ent.timestamp < CommonUtils.getLastUpdateTime(pkgInfo)) {
                    	isOlderApk = true;
                    }
                }
                if (isOlderApk) {
                	LabelNameModel ent_new = buildLabelModel(pkgName, pkgInfo);
                    if(null != ent_new){
                        this.putCachedModel(pkgName, ent_new);
                    }else{
                    	ent_new = ent;
                    }
                    label = ent_new.label;
                } else {
                	label = ent.label;
                }
            }
        } else {
        	LabelNameModel ent_new = buildLabelModel(pkgName, pkgInfo);
            if(null != ent_new){
                label = ent_new.label;
            }
        }
        return label;
    }
    
    /**
     * Only the service process takes the path that writes the database; other processes update
     * only their own memory.
     */
    public String getAppLabel(String pkg, PackageInfo pkgInfo) {
        return ProcessRole.isServiceProcess() ? getLabel(pkg, pkgInfo) :
            getLabelCached(pkg, pkgInfo);
    }

	private LabelNameModel getCachedModel(String pkgName) {
    	LabelNameModel pnm = null;
    	
        synchronized ("LabelNameUtil") {
            pnm = (LabelNameModel) labelCache.get(pkgName);
        }

        return pnm;
    }

    private void putCachedModel(String pkgName, LabelNameModel pnm) {
        synchronized ("LabelNameUtil") {
            labelCache.put(pkgName, pnm);
        }
    }

    /**
     * The cloud switch defaults to on; when it is off the state is never set to loaded, so lookups
     * keep building labels without caching.
     */
    final void loadCacheFromDb() {
    	boolean labelNameCacheSwitch = CloudConfigReader.getBoolean("switch", "label_name_cache_switch", true);
    	
    	if(labelNameCacheSwitch) {
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
    			List list = DaoManager.getLabelNameDao(context).getAll();
    			synchronized ("LabelNameUtil") {
					// Rows with a negative labelId or a null label or name are skipped; before API
					// 9 the state still becomes loaded, with an empty map.
					if ((null != list) && (list.size() > 0)) {
						for (final Object aList : list) {
							LabelNameModel ent = (LabelNameModel) aList;
							if (ent.labelId >= 0 && ent.label != null
									&& ent.name != null) {
								labelCache.put(ent.name, ent);
							}
						}
					}
    			}
    		}

    		state = stateLoaded;
    	}
    }

	/**
	 * Copies the current values into a new list so getLabelRange pages over a fixed order, and
	 * returns how many entries were copied.
	 */
	public int snapshotLabelList() {
		int count;

		synchronized ("LabelNameUtil") {
			labelList = new ArrayList(labelCache.values());
			count = labelList.size();
		}

		return count;
	}

    /**
     * Snapshots lazily if none exists, and returns null when the range passes the end: with 10
     * entries, start 8 and length 5 give 13 > 10. The sublist is a view of the snapshot, which a
     * later snapshot replaces rather than changes.
     */
    public List getLabelRange(int start, int length) {
    	List ret = null;
    	
        synchronized ("LabelNameUtil") {
        	if(labelList == null)
        		labelList = new ArrayList(labelCache.values());
        	
        	if(start + length > labelList.size())
        		ret = null;
        	else
        		ret = labelList.subList(start, start + length);
        }

        return ret;
    }

	@Override
	public int onMonitorEvent(int eventID, Object param1, Object param2) {
		// The package name is the scheme-specific part of the intent's data, so
		// "package:com.example.app" yields "com.example.app"; added and removed events both
		// rebuild through refreshPackage.
		if (eventID == MonitorManager.EVENT_PACKAGE_ADDED) {
			refreshPackage(((Intent) param2).getData().getSchemeSpecificPart());
		} else if (eventID == MonitorManager.EVENT_PACKAGE_REMOVED) {
			refreshPackage(((Intent) param2).getData().getSchemeSpecificPart());
		}
		
		return 0;
	}
}
