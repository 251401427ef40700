/*
 * Keeps a process-wide lookup from a 64-bit hash of each installed package name back to that name,
 * filled from InstalledPackageList. Public queries call ensureLoaded first, so the table is filled
 * lazily on first use and filled again whenever it is found empty, for example after clear. All
 * reads and writes lock on the singleton. The locks are reentrant, so the nested calls from
 * ensureLoaded to loadPackages to addPackage do not block themselves.
 */
package com.alterel.ui.app.cache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alterel.cleancloud.core.util.ByteUtils;
import com.alterel.cleancloud.core.util.DigestUtils;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.util.DigestUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppPackageCache
{
    private static AppPackageCache instance = new AppPackageCache();
    
    // maps the 64-bit package name hash to the package name
    private Map hashToPackage;
    
    public static AppPackageCache getInstance()
    {
        return instance;
    }
    
    private AppPackageCache()
    {
        hashToPackage = new HashMap();
    }
    
    public boolean hasPackages()
    {
        ensureLoaded();
        return !hashToPackage.isEmpty();
    }
    
    public void clear()
    {
        synchronized (this)
        {
            hashToPackage.clear();
        }
    }    
     
    public void loadPackages()
    {
        synchronized (this)
        {
        	// A null list leaves the table unchanged, and a package whose name is empty is skipped
        	// in addPackage.
        	List list = InstalledPackageList.getInstance().getPackageList();	
        	
            if (list != null) {
                for (Iterator i = list.iterator(); i.hasNext();)
                {
                    PackageInfo info = (PackageInfo)i.next();
                    addPackage(info.packageName);
                }
            }          
        }
    }
    
    public boolean contains(long nameHash64)
    {
        ensureLoaded();
        return containsHash(nameHash64);
    }

    private boolean containsHash(long nameHash64)
    {
        if (getPackageName(nameHash64) != null) {
            return true;
        }
        return false;
    }

    private void ensureLoaded()
    {
        synchronized (this)
        {
            if (hashToPackage.isEmpty())
            {
                loadPackages();
            }
        }
        
    }
    
  
    private void addPackage(String packageName)
    {
        if (!TextUtils.isEmpty(packageName))
        {
            // The name's digest is turned into bytes and folded into a long. A zero result is
            // never stored, and when two names share a hash only the later one is kept.
            long hash = DigestUtils.toLong(ByteUtils.toBytes(DigestUtil.digest(packageName)));
            if (hash != 0)
            {
                synchronized (this)
                {
                    hashToPackage.put(Long.valueOf(hash), packageName);
                }
            }
        }
    }
    
 
    public String getPackageName(long nameHash64)
    {
        synchronized (this)
        {
            return (String)hashToPackage.get(Long.valueOf(nameHash64));
        }       
    } 
}
