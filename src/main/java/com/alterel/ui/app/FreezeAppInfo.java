/*
 * Holds an installed app's name, version, install time and storage sizes, filled from an
 * UninstallAppInfo by CREATE or through setters, and turns them into display text.
 * getDataSpannable fills a details template and drops its first line. getSystemAppDesc builds a
 * multi-line description from the attached PreinstallInfo and ends it with a coloured suggestion
 * line whose wording also depends on RootManager's isSupported result. The size getters feed both:
 * getSortableSize sums all five sizes, and getExternalDataSize sums the three kept outside the app
 * and its data. The text methods resolve strings through the base context of
 * MoSecurityApplication.getInstance().
 */
package com.alterel.ui.app;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.app.data.PreinstallInfo;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class FreezeAppInfo implements Serializable {
    private String mStrPackName;
    private String mAppName;
    private String mVersionName;
    private String mInstallTimeStr;
    private Date mInstallDate;
    private long mRemainFileSize = 0;
    private long mAppSize = 0;
    private long mDataDataSize = 0;
    private long mObbSize = 0;
    private long mExternalAndroidDataSize = 0;
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -3061363866235619449L;
    /**
     * When false, getSystemSuggestUninstallFeature returns an empty string, so getSystemAppDesc
     * skips its feature line; only the boolean constructor can set it to false.
     */
    private boolean mShowAppSize=true;//不显示程序大小和数据大小
    /**
     * Optional; when null, getSystemAppDesc adds no description or feature line and always takes
     * the not-suggested branch.
     */
    private PreinstallInfo mPreinstallInfo;
    public PreinstallInfo getPreinstallInfo() {
        return mPreinstallInfo;
    }
    public void setPreinstallInfo(PreinstallInfo preinstallInfo) {
        mPreinstallInfo = preinstallInfo;
    }
    /**
     * Leaves mShowAppSize true; CREATE builds its instances through this constructor.
     */
    public FreezeAppInfo(){

    }

    public FreezeAppInfo(boolean showAppSize){
        mShowAppSize=showAppSize;
    }

    public String getPackageName() {
        return mStrPackName;
    }

    public void setPackageName(String name) {
        mStrPackName = name;
    }

    public void setAppSize(long size){
        mAppSize = size;
    }

    public long getAppSize(){
        return mAppSize;
    }

    public long getRemainFileSize(){
        return mRemainFileSize;
    }

    public String getAppName(){
        return mAppName;
    }

    public void setAppName(String appName){
        mAppName = appName;
    }

    public String getVersionNmae(){
        return mVersionName;
    }

    public void setRemainFileSize(long remainFileSize){
        mRemainFileSize = remainFileSize;
    }

    public void setDataDataSize(long dataSize){
        mDataDataSize = dataSize;
    }

    public long getDataDataSize(){
        return mDataDataSize;
    }

    public void setObbDataSize(long obbSize){
        mObbSize = obbSize;
    }

    public long getObbDataSize(){
        return mObbSize;
    }


    public void setExternalAndroidDataSize(long externalAndroidDataSize){
        mExternalAndroidDataSize = externalAndroidDataSize;
    }

    public long getExternalAndroidDataSize(){
        return mExternalAndroidDataSize;
    }

    /**
     * Adds all five sizes, e.g. app 10 + remain 1 + external Android data 2 + obb 3 + data 5 = 21;
     * this total is the figure printed in the stop-feature text.
     */
    public long getSortableSize() {
        return getAppSize() + getRemainFileSize() + getExternalAndroidDataSize() + getObbDataSize() + getDataDataSize();
    }

    /**
     * Leaves out the app size and the private data size: with the numbers above, 1 + 2 + 3 = 6.
     * getDataSpannable shows a data entry only when this sum is above zero.
     */
    public long getExternalDataSize() {
        return getRemainFileSize() + getExternalAndroidDataSize() + getObbDataSize();
    }

    /**
     * Copies every field from the source except mShowAppSize, which keeps its default of true; the
     * install time is kept both as the source's text and as a Date.
     */
    public static FreezeAppInfo CREATE(UninstallAppInfo app) {
        FreezeAppInfo info = new FreezeAppInfo();
        info.mInstallTimeStr = app.getInstallDateText();
        info.mStrPackName = app.getPackageName();
        info.mAppName = app.getAppName();
        info.mVersionName = app.getVersionName();
        info.mInstallDate = app.getInstallDate();
        info.mRemainFileSize = app.getRemainFileSize();
        info.mAppSize = app.getAppSize();
        info.mDataDataSize = app.getAppDataTotal();
        info.mObbSize =app.getObbSize();
        info.mExternalAndroidDataSize = app.getExternalDataSize();
        info.mPreinstallInfo = app.getPreinstallInfo();
        return info;
    }
    public String getInstallTimeStr(){
        return mInstallTimeStr;
    }
    public Date getInstallDate(){ return mInstallDate;}
    public Spannable getDataSpannable(boolean isShow) {
        final Context context = MoSecurityApplication.getInstance().getBaseContext();

        // Empty when there is no external data, so the template's last argument renders as nothing
        // rather than a zero-size entry.
        String dataSize = getExternalDataSize() > 0 ? context.getString(R.string.uninstall_app_details_data, CommonUtils.formatDataSize(getExternalDataSize()))
                : "";
        // Arguments follow the template's order: name, version, install time, app size, then the
        // data text; an app size of 0 or less is shown with the
        // settings_cm_app_dialog_move_apps_computing string instead of a formatted size.
        String line3 = String.format(context.getString(R.string.uninstall_app_details_r1),
                getAppName(), getVersionNmae(), getInstallTimeStr(),
                getAppSize() > 0 ?
                CommonUtils.formatSize(getAppSize())
                        : context.getString(R.string.settings_cm_app_dialog_move_apps_computing),
                     dataSize);
        // drop the first line of the formatted details
        String text = joinLinesRange(line3, 1, -1);
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        // The remaining lines pass through CommonUtils.toStyledText before wrapping, so the
        // returned Spannable carries whatever styling that produces.
        builder.append(CommonUtils.toStyledText(text));

        return builder;
    }

    // joins lines [start, end) of the text; a negative end means up to the last line
    private static String joinLinesRange(String multiLineText, int start, int end) {
        // split drops trailing empty strings, so a text ending in a newline yields no empty last
        // line; e.g. "A\nB\nC" with start 1 and end -1 gives lines B and C, joined as "B\nC".
        String[] lines = multiLineText.split("\n");
        if (end < 0)
            end = lines.length;
        ArrayList<String> arr = new ArrayList<String>();
        // A one-line text with start 1 yields an empty list and so an empty string; end must not
        // exceed the number of lines.
        for (int i = start; i < end; ++i)
            arr.add(lines[i]);

        return TextUtils.join("\n", arr);
    }
    public Spannable getSystemAppDesc() {
        final Context context = MoSecurityApplication.getInstance().getBaseContext();
        // Chooses the uninstall wording over the stop wording in every suggestion line below.
        final boolean isSupported = RootManager.getInstance().isSupported();
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        String DESC;
        // First line: the preinstall description, given the freeze_juhao ending if it lacks one,
        // then a newline.
        if(this.getPreinstallInfo()!=null&&!TextUtils.isEmpty(this.getPreinstallInfo().getDESC())){
            DESC=this.getPreinstallInfo().getDESC();
            builder.append(DESC);
            if(!DESC.endsWith(context.getString(R.string.freeze_juhao))){
                builder.append(context.getString(R.string.freeze_juhao));
            }
            builder.append("\n");
        }
        // Second line, only for entries marked ISSTOP: the feature text, which is empty and
        // skipped when mShowAppSize is false.
        if (this.getPreinstallInfo() != null && this.getPreinstallInfo().getISSTOP()) {
            DESC=getSystemSuggestUninstallFeature(context);
            if(!TextUtils.isEmpty(DESC)){
                builder.append(DESC);
                if(!DESC.endsWith(context.getString(R.string.freeze_juhao))){
                    builder.append(context.getString(R.string.freeze_juhao));
                }
                builder.append("\n");
            }
        }
        // The risk text is read for any non-null preinstall info and goes into whichever
        // suggestion string is chosen.
        String stopRiskInfo = null;
        if (this.getPreinstallInfo() != null ) {
            stopRiskInfo = this.getPreinstallInfo().getSTOPRISKINFO();
        }
        // ISSTOP with RECOMMENDTYPE above 0 gives the suggest strings and exactly 0 the can
        // strings, both in 0xFF0066CC; a negative type adds no final line. Without ISSTOP or
        // preinstall info, the not-suggest strings are used in 0xFFFF0000.
        if (this.getPreinstallInfo() != null && this.getPreinstallInfo().getISSTOP()) {
            if (this.getPreinstallInfo().getRECOMMENDTYPE() > 0) {
                String rt = getSuggestText(context, isSupported, R.string.freeze_suggest_stop, R.string.freeze_suggest_uninstall, stopRiskInfo);
                builder.append(getSystemSuggestSpan(rt,0xFF0066CC));
            } else if (this.getPreinstallInfo().getRECOMMENDTYPE() == 0) {
                String rt = getSuggestText(context, isSupported, R.string.freeze_can_stop, R.string.freeze_can_uninstall, stopRiskInfo);
                builder.append(getSystemSuggestSpan(rt,0xFF0066CC));
            }
        } else {
            String rt = getSuggestText(context, isSupported, R.string.freeze_not_suggest_stop, R.string.freeze_not_suggest_uninstall, stopRiskInfo);
            builder.append(getSystemSuggestSpan(rt, 0xFFFF0000));
        }
        return builder;
    }
    /**
     * bUninstall picks resId2 over resId; a non-empty extra gets freeze_douhao appended and fills
     * the string's format argument, e.g. "X" becomes "X" followed by freeze_douhao, while a null
     * or empty extra fills it with an empty string.
     */
    private String getSuggestText(Context context, boolean bUninstall,
                                  int resId, int resId2, String extra){
        if (bUninstall) {
            if (TextUtils.isEmpty(extra)) {
                return context.getString(resId2, "");
            }
            extra = extra + context.getString(R.string.freeze_douhao);
            return context.getString(resId2, extra);
        }
        if (TextUtils.isEmpty(extra)) {
            return context.getString(resId, "");
        }
        extra = extra + context.getString(R.string.freeze_douhao);
        return context.getString(resId, extra);
    }
    /**
     * colorId is used as the colour value itself, because ForegroundColorSpan takes an ARGB int;
     * the span covers the whole text.
     */
    public Spannable getSystemSuggestSpan(String text,int colorId){
        Spannable result = new SpannableString(text);
        result.setSpan(new ForegroundColorSpan(colorId), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Formats getSortableSize into freeze_stop_feature_no_boot_no_mem; when preinstall info
     * exists, getHasDestIconText is put in front, adding freeze_stop_has_desk_icon only when
     * ISDESKICON is set.
     */
    public String getSystemSuggestUninstallFeature(Context context) {
        if(!mShowAppSize){
            return "";
        }
        else{
            if(this.getPreinstallInfo()==null){
                return context.getString(R.string.freeze_stop_feature_no_boot_no_mem,CommonUtils.formatSize(getSortableSize()) );
            }
            else{
                return getHasDestIconText(context)+context.getString(R.string.freeze_stop_feature_no_boot_no_mem,CommonUtils.formatSize(getSortableSize()) );
            }
        }
    }
    /**
     * Empty unless preinstall info exists and its ISDESKICON flag is true.
     */
    public String getHasDestIconText(Context context) {
        if (this.getPreinstallInfo() == null) {
            return "";
        }
        if (this.getPreinstallInfo().getISDESKICON()) {
            return context.getString(R.string.freeze_stop_has_desk_icon);
        }
        return "";
    }

}
