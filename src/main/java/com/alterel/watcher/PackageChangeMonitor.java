/*
 * Singleton listener holding a list of package names, which drops a name when a package-removed
 * monitor event reports it, except for removals that are part of a replace. It registers itself in
 * the constructor, so the first getInstance call subscribes it.
 */
package com.alterel.watcher;

import android.content.Intent;

import com.alterel.model.AppOpenFrequencyModel;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.ArrayList;

public class PackageChangeMonitor implements MonitorListener {
	
    public PackageChangeMonitor(){
        MonitorManager.getInstance().addListener(MonitorManager.TYPE_PACKAGE_REMOVE, this, 1342177279);
        lastUpdateTime = 0;
    }
    
    private static PackageChangeMonitor instance = null;
    
    public static PackageChangeMonitor getInstance(){
        if (null ==instance){
            instance = new PackageChangeMonitor();
        }
        return instance;        
    }

    public void onOpenFrequencyChanged(AppOpenFrequencyModel freqModel){
    	
    }
    
    public void clearPackages(){
    	if (null!= packageNames){
    		packageNames.clear();
    	}    	
    }

    private ArrayList packageNames = new ArrayList();
    @Override
    public int onMonitorEvent(int event, Object param1, Object param2) {
        if (MonitorManager.TYPE_PACKAGE_REMOVE == event && param2 != null) {
            Intent intent = (Intent) param2;
            // EXTRA_REPLACING is set when the removal is part of an update, and in that case the
            // name stays in the list.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                removePackage(intent.getData().getSchemeSpecificPart());
            }
        }
        return 0;
    }
    
    /**
     * ArrayList.remove(Object) removes only the first equal entry, so later copies of a duplicated
     * name remain.
     */
    private void removePackage(String packageName){
        if(null != packageNames && packageNames.contains(packageName)){
            packageNames.remove(packageName);
        }
    }

    private long lastUpdateTime;

}
