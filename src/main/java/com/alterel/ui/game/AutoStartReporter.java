/*
 * Sends one auto-start report per installed package in a list of AutostartItem objects, using the
 * type, source and flag fixed at construction. run fetches each package's info with signatures
 * through the layout's context; null items and packages that cannot be found are skipped, so only
 * installed apps are reported.
 */
package com.alterel.ui.game;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.util.PackageUtils;

import java.util.Iterator;
import java.util.List;

class AutoStartReporter implements Runnable {

    AutoStartReporter(GameBoxTitleLayout layout, List list, byte type, byte source, int i)
    { 
        this.layout = layout;
        this.list = list;
        this.type = type;
        this.source = source;
        // flag is stored as an int but narrowed to a byte when reported, so values outside
        // -128..127 wrap, e.g. 200 is sent as -56.
        flag = i;
    }

    @Override
    public void run()
    {
        PackageInfo packageinfo;
        PackageManager packagemanager;
        Iterator iter;
        packageinfo = null;
        packagemanager = layout.context.getPackageManager();
        iter = list.iterator();
        while (iter.hasNext())
        {
            AutostartItem autostartitem = (AutostartItem)iter.next();
            if (autostartitem != null)
            {
                // Reset per item so a failed lookup leaves null instead of the previous item's
                // info.
                packageinfo = null;
                try
                {
                    // The lookup uses item.packageName, while the report sends both label and packageName.
                    packageinfo = packagemanager.getPackageInfo(autostartitem.packageName, PackageManager.GET_SIGNATURES);
                }
                catch (PackageManager.NameNotFoundException namenotfoundexception) { }
                if (packageinfo != null)
                {
                    // Same coding as the CPU report: 1 for an ordinary app, 2 for a system app.
                    int appType = 1;
                    if (PackageUtils.isSystemApp(autostartitem.packageName))
                        appType = 2;
                    // The report's app type is narrowed to a byte as well; 1 and 2 fit without
                    // change.
                    GameReport.reportAutoStartItem(type, source, autostartitem.label, autostartitem.packageName, (byte)flag, packageinfo.versionName, packageinfo.versionCode, (byte)appType);
                }
            }
        }
    }

    final GameBoxTitleLayout layout;
    final List list;
    final byte source;
    final byte type;
    final int flag;
}
