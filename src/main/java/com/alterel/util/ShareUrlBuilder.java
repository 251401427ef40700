/*
 * Builds a share page URL from a feature name, a size string and the user's chosen language.
 * buildUrl returns null unless isValid accepts the fields. It then appends feature, size and
 * locale as query parameters, in that order.
 */
package com.alterel.util;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.ixvatra.security.MoSecurityApplication;

public class ShareUrlBuilder
{

    /**
     * The switch has only a default branch, so this returns null for every sizeCode.
     */
    public String getLabel()
    {
        switch (sizeCode)
        {
        default:
            return null;
        }
    }

    public String buildUrl()
    {
        if (!isValid())
            return null;
        String url = null;
        Context ctx = MoSecurityApplication.getInstance();
        AppSettings setting = AppSettings.getInstance(ctx);
        LanguageLocale loc = setting.getLanguageSelected(ctx);

        String locale = loc.getLanguage();
        // 特殊处理中文
        if (!TextUtils.isEmpty(locale) && "zh".equalsIgnoreCase(locale))
        {// 中文简体、繁体处理。
            locale = loc.getLocaleName();
        }

        // The lower-cased value goes into the URL, and a null locale is sent as an empty
        // parameter.
        if (!TextUtils.isEmpty(locale))
            locale = locale.toLowerCase();
        StringBuffer addr = new StringBuffer("http://www.share.example/share/app/?");
        addr.append("feature=").append(feature).append("&");
        addr.append("size=").append(size).
                append("&");
        addr.append("locale=").append(locale == null ? "" : locale);

        url = addr.toString();

        return url;
    }

    /**
     * Both fields must be non-empty, and the feature must be one of eight fixed names, compared
     * case-sensitively.
     */
    private boolean isValid()
    {
        if (TextUtils.isEmpty(feature))
            return false;
        if (TextUtils.isEmpty(size))
            return false;
    
        if ( "memboost".equals(feature) 
                || "junkfiles".equals(feature)
                || "about".equals(feature)
                || "antivirus".equals(feature)
                || "cpuboost".equals(feature)
                || "cpulag".equals(feature)
                || "gameboxcontent".equals(feature)
                || "cpuoverheat".equals(feature)){
            return true;
        }else{
            return false;
        }
       
    }

    private String size;
    private String feature;
    private int sizeCode;
}
