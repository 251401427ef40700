/*
 * Queries the system for installed input methods and home-screen activities and returns each
 * result as a raw HashMap keyed by package name, with InputMethodInfo or ResolveInfo values. Both
 * methods count an app as system when either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set in its
 * ApplicationInfo flags. System apps are dropped unless includeSystem is true. The two methods
 * share no state and can be called in any order, and each call builds a new map.
 */
package com.alterel.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppQueryHelper
{

    /**
     * Only the input method whose id equals the Settings.Secure default input method is kept, so
     * the map holds just that method's entry or nothing. It is empty when the service or its list
     * is null, or when no id matches.
     */
    public static Map getInputMethods(Context context, boolean includeSystem)
    {
        Map map = new HashMap();
        InputMethodManager inputMode = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMode != null)
        {
            List list = inputMode.getInputMethodList();

            if (list != null)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    InputMethodInfo inputMethod = (InputMethodInfo) list.get(i);
                    // The default is read again on every pass of the loop. A null setting never
                    // matches, because equals(null) is false.
                    String current = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

                    if (inputMethod.getId() != null && inputMethod.getId().equals(current))
                    {
                        int flags = inputMethod.getServiceInfo().applicationInfo.flags;
                        boolean isSystem = ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);

                        if (isSystem)
                        {
                            if (includeSystem)
                                map.put(inputMethod.getPackageName(), inputMethod);
                        }
                        else
                        {
                            map.put(inputMethod.getPackageName(), inputMethod);
                        }
                    }
                }
            }
        }

        return map;
    }

    public static Map getHomeLaunchers(Context context, boolean includeSystem)
    {
        Map map = new HashMap();
        PackageManager pm = context.getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // When several HOME activities come from one package, put keeps only the last one listed.
        List homes = pm.queryIntentActivities(homeIntent, 0);

        if (homes != null)
        {
            for (int i = 0; i < homes.size(); i++)
            {
                ResolveInfo home = (ResolveInfo) homes.get(i);
                int flags = home.activityInfo.applicationInfo.flags;
                boolean isSystem = ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);

                if (isSystem)
                {
                    if (includeSystem)
                        map.put(home.activityInfo.packageName, home);
                }
                else
                {
                    map.put(home.activityInfo.packageName, home);
                }
            }
        }

        return map;
    }
}
