/*
 * Builds query strings for cloud requests. commonParams gathers locale, carrier, version, device,
 * network, channel, memory and time fields into one string. The other public methods either return
 * that string, add one or two fields to it, or, in expandParams, build a separate shorter query.
 * Every method reads the application context from MoSecurityApplication, so the application
 * instance must exist before any call.
 */
package com.alterel.common;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.kinfoc.ReportInfo;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.util.NetworkUtil;

public final class CloudUrlBuilder {

    /**
     * Appends the requested type and the file version stored in AppSettings for that type. For
     * type "x" the result is commonParams() + "&cloudcfgtype=x&fileversion=" + the stored version.
     */
    public static String cloudConfigUrl(String type) {
        AppSettings appSettings = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
        String fileversion = appSettings.getCloudCfgFileVersion(type);

        return commonParams() + "&cloudcfgtype=" + type + "&fileversion="
                + fileversion;
    }

    /**
     * baseParams, defaultParams and buildQuery all return exactly commonParams().
     */
    public static String baseParams(){
        return commonParams();
    }

    /**
     * Adds the Android ID from CommonUtils as the aid field.
     */
    public static String aidParams(){
        return commonParams() + "&aid=" + CommonUtils.getAndroidId();
    }

    public static String defaultParams(){
        return commonParams();
    }

    /**
     * Adds the fixed field recommendedtype=dpr.
     */
    public static String recommendParams(){
        return commonParams() + "&recommendedtype=dpr";
    }

    /**
     * 获取专题云数据接口的url模板
     */
    public static String expandParams(String xmlName, boolean topForExpand) {
        // Uses the display locale here, whereas cmLanguage uses getLocale.
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        AppSettings appSetting = AppSettings.getInstance(context);
        LanguageLocale localeSetting = appSetting.getDisplayLocale(context);
        StringBuilder urlBuilder = new StringBuilder();
        String strCmLanguage = localeSetting.getLanguageTag() ;// 获取设置界面设置的语言
        urlBuilder.append("?cmlanguage=");
        // When the display locale's language tag is empty, LANGUAGE_EN is sent instead.
        if (!TextUtils.isEmpty(strCmLanguage)) {
            urlBuilder.append(localeSetting.getLanguageTag());
        } else {
            urlBuilder.append(LanguageLocale.LANGUAGE_EN);
        }
        // The device value comes from the system property ro.product.device, with "unknown" as its
        // default. commonParams uses Build.MODEL instead.
        urlBuilder.append("&device=")
                .append(SystemProperties.get("ro.product.device", "unknown")).append("&apkversion=")
                .append(SecurityAppHelper.getAppVersionName()).append("&expand=").append(xmlName);
        urlBuilder.append("&topForExpand=").append(topForExpand ? "1" : "0");
        urlBuilder.append("&vtype=2");
        urlBuilder.append("&p=cm");
        return urlBuilder.toString();
    }

    /**
     * Each field is appended only when it is non-empty, and most values have their spaces removed.
     * Only phonelanguage begins with "?"; when it is empty, the result begins with "&" and the
     * next field present.
     */
    public static String commonParams(){
        StringBuilder sb = new StringBuilder();
        Context context = MoSecurityApplication.getInstance().getApplicationContext();

        // phonelanguage
        String phoneLanguage = CommonUtils.getPhoneLanguage();
        if (!TextUtils.isEmpty(phoneLanguage)) {

            sb.append("?phonelanguage=").append(phoneLanguage.replace(" ", ""));
        }

        // cmlanguage
        String cmlanguage = cmLanguage(context);
        if (!TextUtils.isEmpty(cmlanguage)) {
            sb.append("&cmlanguage=").append(cmlanguage);
        }

        // When the carrier gives no MCC, the value stored under "cm_default_mcc_for_report" is
        // used, if there is one.
        String mcc = ReportInfo.getMcc(context);
        if (TextUtils.isEmpty(mcc)) {
            AppSettings appSettings = AppSettings
                    .getInstance(context);
            mcc = appSettings.getString("cm_default_mcc_for_report", null);
        }
        if (!TextUtils.isEmpty(mcc)) {
            sb.append("&mcc=").append(mcc);
        }

        // mnc
        String mnc = ReportInfo.getMnc(context);
        if (!TextUtils.isEmpty(mnc)) {
            sb.append("&mnc=").append(mnc);
        }

        // apkversion
        String apkversion = UpdateConfig.getInstance().getApkVersion();
        if (!TextUtils.isEmpty(apkversion)) {
            sb.append("&apkversion=").append(apkversion.replace(" ", ""));
        }

        // dataversion
        String dataversion = UpdateConfig.getInstance().getDataVersion();
        if (!TextUtils.isEmpty(dataversion)) {
            sb.append("&dataversion=").append(dataversion.replace(" ", ""));
        }

        // sdkversion
        String sdkversion = android.os.Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(sdkversion)) {
            sb.append("&sdkversion=").append(sdkversion.replace(" ", ""));
        }

        // device
        String device = android.os.Build.MODEL;
        if (!TextUtils.isEmpty(device)) {
            sb.append("&device=").append(device.replace(" ", ""));
        }

        // networkstate
        sb.append("&networkstate=").append(
                NetworkUtil.isWifiConnected(context) ? "wifi" : "normal");

        // channelid
        String channelid = CommonUtils.getChannelId();
        if (!TextUtils.isEmpty(channelid)) {
            sb.append("&channelid=").append(channelid.replace(" ", ""));
        }

        // realchannelid
        String realchannelid = "" + CommonUtils.getRealChannelId();
        if (!TextUtils.isEmpty(realchannelid)) {
            sb.append("&realchannelid=").append(realchannelid.replace(" ", ""));
        }

        // pkg
        String pkg = SecurityAppHelper.getClassPackageName(context);
        if (!TextUtils.isEmpty(pkg)) {
            sb.append("&pkg=").append(pkg.replace(" ", ""));
        }

        // resolution
        String resolution = CommonUtils.getResolution(context);
        // Resolution is checked only for null, not for emptiness, and its spaces are not removed.
        if (resolution != null) {
            sb.append("&resolution=" + resolution);
        }

        // mem_size
        float memory_size = BaseStatsReporter.convertMemorySize(ProcessMemoryUtils
                .getTotalMemory());

        // The cast truncates the converted memory size, so 1.9 becomes 1.
        long lMem_Size = (long) memory_size;
        String strMem_Size = String.valueOf(lMem_Size);

        sb.append("&mem_size=" + strMem_Size);

        // minsdk is always sent as 9.
        int minSdk = 9;
        sb.append("&minsdk=").append(Integer.toString(minSdk));

        long trdMarket = CommonUtils.getTrdMarket();
        sb.append("&trdmarket=").append(Long.toString(trdMarket));

        sb.append("&vtype=2");

        // The current epoch time in milliseconds is appended last, so two calls never need to give
        // the same string.
        long currentTimeMillis = System.currentTimeMillis();
        sb.append("&currenttime=").append(Long.toString(currentTimeMillis));

        return sb.toString();
    }

    /**
     * On a CN build, returns language_country from the stored locale. For example, "zh" and "CN"
     * give "zh_CN"; the language alone is returned when the country is empty, and null when the
     * language is empty. Any other build always gets LANGUAGE_EN.
     */
    public static String cmLanguage(Context context) {

        String cmlanguage = null;
        if(CmDumpConfig.isCnBuild()) {
            String country;

            AppSettings appSetting = AppSettings.getInstance(context);
            LanguageLocale localeSetting = appSetting.getLocale(context);

            String language = localeSetting.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                country = localeSetting.getCountry();
                if (!TextUtils.isEmpty(country)) {
                    cmlanguage = language + '_' + country;
                } else {
                    cmlanguage = language;
                }

                cmlanguage = cmlanguage.replace(" ", "");
            }
        } else {
            cmlanguage = LanguageLocale.LANGUAGE_EN;
        }
        return cmlanguage;
    }

    /** The query of the version check: the common parameters. */
    public static String buildQuery() {
        return commonParams();
    }
}
