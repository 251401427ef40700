/*
 * Reads cloud config values from any process: the service process reads its in-memory cache
 * directly, and other processes ask the service over SyncIpcClient. The typed getters call
 * getStringValue with the default as a string and parse the answer. getFormattedString adds a
 * locale-suffixed key, optional Base64 decoding and String.format.
 */
package com.alterel.cloudconfig;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.alterel.synipc.SyncIpcClient;
import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

public class CloudConfigReader {
    public static String getStringValue(String filename, String key, String defVal) {
        String val = defVal;
        // If the remote call throws RemoteException, defVal is returned.
        if (ProcessRole.isServiceProcess()) {
            val = CloudConfigCache.getInstance().getValue(filename, key, defVal);
        } else {
            try {
                val = SyncIpcClient.getInstance().getService().getCloudConfigValue(filename, key, defVal);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * 从给定的云端配置文件获取数据，并且格式化支持多国语言
     * 字符串的格式问题（详见String.format函数）
     * @param filename 配置文件名
     * @param key 键值
     * @param defVal 默认值
     * @param isBase64 是否base64加密
     * @param args 格式化支持的参数列表
     * @return 经过格式化后的字符串
     */
    public static String getFormattedString(String filename, String key, String defVal, boolean isBase64, Object... args) {
        //首先读取多语言的版本
        String new_key = key;
        // With language en and country US, key title becomes title_en_US. With an empty country it
        // becomes title_en, and with no locale the bare key is used. Only this one key is looked
        // up, so a missing localized value yields defVal rather than the plain key's value.
        LanguageLocale localeInfo = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getLanguageLocale(MoSecurityApplication.getInstance().getApplicationContext());
        if (localeInfo != null) {
            new_key = key +"_"+localeInfo.getLanguage() ;
            if(!TextUtils.isEmpty(localeInfo.getCountry())){
                new_key += "_"+localeInfo.getCountry();
            }
        }

        //获取字符串
        String val = getStringValue(filename, new_key, defVal);

        //保证获取的是有效字符
        if (null == val || val.length() <= 0) {
            val = defVal;
        }

        //本地字符串肯定不被base64编码
        if (isBase64 && !val.equalsIgnoreCase(defVal)) {
            try {
                // Flag 0 selects Base64.DEFAULT. The bytes become a String in the platform
                // charset, and a decode error falls back to defVal.
                byte[] str_bytes = Base64.decode(val, 0);
                val = new String(str_bytes);
            } catch (Exception e) {
                e.printStackTrace();
                val = defVal;
            }
        }

        if (null != args && args.length > 0) {
            try {
                // If formatting the value throws, defVal is formatted with the same arguments
                // instead.
                val = String.format(val, args);
            } catch (Exception e) {
                e.printStackTrace();
                val = String.format(defVal, args);
            }
        }

        return val;
    }

    public static int getStringInfoVersion() {
        return getInt("string_info", "string_version", 0);
    }

    public static boolean getBoolean(String filename, String key, boolean defVal) {
        // The default travels as "1" or "0". Any non-empty value other than "0" (case ignored)
        // counts as true, so "1", "yes" and "2" all give true.
        String val = getStringValue(filename, key, defVal ? "1" : "0");
        if (null != val && val.length() > 0) return !val.equalsIgnoreCase("0");
        return defVal;
    }

    /**
     * A value that does not parse, such as "12a", leaves defVal as the result. The exception is
     * passed to CrashHandler.reportExceptionWithRethrow with false.
     */
    public static int getInt(String filename, String key, int defVal) {
        String val = getStringValue(filename, key, Integer.toString(defVal));
        if (null != val && val.length() > 0) {
            try {
                defVal = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                CrashHandler.getInstance().reportExceptionWithRethrow(e, false);
            }
        }
        return defVal;
    }
    
    /**
     * Works like getInt for long values, so "3000000000", which overflows int, parses here.
     */
    public static long getLong(String filename, String key, long defVal) {
        String val = getStringValue(filename, key, Long.toString(defVal));
        if (null != val && val.length() > 0) {
            try {
                defVal = Long.parseLong(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                CrashHandler.getInstance().reportExceptionWithRethrow(e, false);
            }
        }
        return defVal;
    }
}
