/*
 * Copies a fixed set of string entries from a wizard's actionParam JSON into a plain map. Each of
 * eight keys is read with optString and stored under the same name only when non-blank, so absent
 * keys never appear in the map.
 */
package com.alterel.ui.resultpage.item.wizard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WizardParamParser {

    private static WizardParamParser instance = null;

    /**
     * optString yields an empty string for a missing key, which isBlank rejects; non-string values
     * come back as their text. A null actionParam throws NullPointerException.
     */
    public static Map collectParams(JSONObject actionParam){
        Map map = new HashMap();
        String addStr = actionParam.optString("functionID");
        if (!isBlank(addStr))
            map.put("functionID", addStr);
        String sortTypeID = actionParam.optString("sortTypeID");
        if (!isBlank(sortTypeID))
            map.put("sortTypeID", sortTypeID);
        String url = actionParam.optString("url");
        if (!isBlank(url))
            map.put("url", url);
        String shareText = actionParam.optString("shareText");
        if (!isBlank(shareText))
            map.put("shareText", shareText);
        String sharePicUrl = actionParam.optString("sharePicUrl");
        if (!isBlank(sharePicUrl))
            map.put("sharePicUrl", sharePicUrl);
        String pkg = actionParam.optString("pkgName");
        if (!isBlank(pkg))
            map.put("pkgName", pkg);
        String activityName = actionParam.optString("activityName");
        if (!isBlank(activityName))
            map.put("activityName", activityName);
        String param = actionParam.optString("param");
        if (!isBlank(param))
            map.put("param", param);
        return map;
    }

    /**
     * Whitespace does not count as blank here: " " has length 1 and is kept.
     */
    public static boolean isBlank(String str){
        if (str == null || str.length() <= 0)
            return true;
        return false;
    }
}
