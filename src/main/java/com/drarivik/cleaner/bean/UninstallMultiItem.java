/*
 * Serializable entry for an app offered for bulk uninstall: names, size figures, days unused,
 * version and install text, a check flag and a type. CREATE builds one from an UninstallAppInfo.
 * toValue turns it into ContentValues for a table row, and fromCursor reads such a row back, with
 * the type translated through the stored multi_type column. getDataSpannable formats the item's
 * detail text from string resources.
 */
package com.drarivik.cleaner.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

import java.io.Serializable;
import java.util.ArrayList;

public class UninstallMultiItem implements Serializable {
    private static final long serialVersionUID = 4136671969397677191L;

    /**
     * Compared with the unuse_type argument of toValue, not with the item's own type, although it
     * shares the value 2 with MULTI_APP_INPUT_METHOD.
     */
    public static final int TYPE_UNUSED = 2;
    /**
     * Values for the item's type. They differ from the stored multi_type numbers, and toValue and
     * fromCursor translate between the two.
     */
    public static final int MULTI_APP_BROWSER = 0;
    public static final int MULTI_APP_LAUNCHER = 1;
    public static final int MULTI_APP_INPUT_METHOD = 2;
    public static final int MULTI_APP_UNUSED = 3;

    private boolean mIsCheck = false;
    private long mRemainSize;
    private String mPackName;
    private String mAppName;
    private long mSortAbleSize;
    private long mInternalSize;
    private long mExternalSize;
    private int mUnuseDay;
    private String mVersionName;
    private String mInstallStr;
    private int mType;

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean mIsCheck) {
        this.mIsCheck = mIsCheck;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public String getInstallStr() {
        return mInstallStr;
    }

    public void setInstallStr(String mInstallStr) {
        this.mInstallStr = mInstallStr;
    }

    public long getRemainSize() {
        return mRemainSize;
    }

    public void setRemainSize(long mRemainSize) {
        this.mRemainSize = mRemainSize;
    }

    public String getPackName() {
        return mPackName;
    }

    public void setPackName(String mPackName) {
        this.mPackName = mPackName;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public long getSortAbleSize() {
        return mSortAbleSize;
    }

    public void setSortAbleSize(long mSortAbleSize) {
        this.mSortAbleSize = mSortAbleSize;
    }

    public long getInternalSize() {
        return mInternalSize;
    }

    public void setInternalSize(long mInternalSize) {
        this.mInternalSize = mInternalSize;
    }

    public long getExternalSize() {
        return mExternalSize;
    }

    public void setExternalSize(long mExternalSize) {
        this.mExternalSize = mExternalSize;
    }

    public int getUnuseDay() {
        return mUnuseDay;
    }

    public void setUnuseDay(int mUnuseDay) {
        this.mUnuseDay = mUnuseDay;
    }

    /**
     * The data line appears only when external data plus remaining files is positive; otherwise an
     * empty string fills that slot. An internal size of 0 or less shows the computing text instead
     * of a size. The template's arguments are the app name, version, install text, internal size
     * and data line. The first line of the formatted result is dropped before it becomes a
     * Spannable.
     */
    public Spannable getDataSpannable() {
        Context context = MoSecurityApplication.getInstance()
                .getBaseContext();
        SpannableStringBuilder description = new SpannableStringBuilder();
        String dataString = "";
        long datasize = getExternalSize() + getRemainSize();
        if (datasize > 0) {
            dataString = context.getString(
                    R.string.uninstall_app_details_data,
                    CommonUtils.formatDataSize(datasize));
        }

        String detail = joinLineRange(String.format(
                context.getString(R.string.uninstall_app_details_r2),
                getAppName(), getVersionName(), getInstallStr(), 
                getInternalSize() > 0 ? CommonUtils.formatSize(getInternalSize()) : context
                        .getString(R.string.settings_cm_app_dialog_move_apps_computing), dataString
                ), 1, -1);

        Spannable detailAppInfoName = CommonUtils.toSpannable(detail);
        description.append(detailAppInfoName);
        return description;
    }

    /**
     * Joins lines start to end-1 with newlines, and a negative end means up to the last line. For
     * example, "a\nb\nc" with 1 and -1 gives "b\nc". With start at or past end, the result is
     * empty. String.split drops trailing empty lines.
     */
    private static String joinLineRange(String str, final int start, 
            int end) {
        String[] lines = str.split("\n");
        if(end < 0)
            end = lines.length;
        ArrayList<String> lineList = new ArrayList<String>() ;
        for (int i = start; i < end; i++) {   
            lineList.add(lines[i]);
        }
        return TextUtils.join("\n", lineList);
    }
    
    /**
     * pn and app_name are put only when non-empty; the other columns are always put, and
     * unuse_type goes into type. When unuse_type is TYPE_UNUSED, multi_type is 0. Otherwise the
     * item type maps to 1, 2 or 3, and MULTI_APP_UNUSED or any other type leaves multi_type out of
     * the row.
     */
    public static ContentValues toValue(UninstallMultiItem info, int unuse_type) {
        ContentValues cv = new ContentValues();
        if(!TextUtils.isEmpty(info.getPackName())) {
            cv.put("pn", info.getPackName());
        }
        
        if(!TextUtils.isEmpty(info.getAppName())) {
            cv.put("app_name", info.getAppName());
        }
        cv.put("internal_size", info.getInternalSize());
        cv.put("external_data_size", info.getExternalSize());
        cv.put("sortable_size", info.getSortAbleSize());
        cv.put("unused_day", info.getUnuseDay());
        cv.put("version_name", info.getVersionName());
        cv.put("remian_file_size", info.getRemainSize());
        cv.put("install_time_str", info.getInstallStr());
        cv.put("type", unuse_type);
        // stored multi_type values: 0 unused, 1 browser, 2 launcher, 3 input method
        if(unuse_type == UninstallMultiItem.TYPE_UNUSED) {
            cv.put("multi_type", 0);
        } else {
            switch (info.getType()) {
                case UninstallMultiItem.MULTI_APP_BROWSER:
                    cv.put("multi_type", 1);
                    break;
                case UninstallMultiItem.MULTI_APP_LAUNCHER:
                    cv.put("multi_type", 2);
                    break;
                case UninstallMultiItem.MULTI_APP_INPUT_METHOD:
                    cv.put("multi_type", 3);
                    break;
                default:
                    break;
            }
        }
        return cv;
    }
    
    /**
     * The app's total size becomes the internal size, its external total becomes the external
     * size, and its days since last use become the unused days. type is stored as given, without
     * mapping.
     */
    public static UninstallMultiItem CREATE(UninstallAppInfo app_info ,int type) {
        UninstallMultiItem info = new UninstallMultiItem();
        info.setAppName(app_info.getAppName());
        info.setPackName(app_info.getPackageName());
        info.setSortAbleSize(app_info.getSortableSize());
        info.setInternalSize(app_info.getAppTotalSize());
        info.setExternalSize(app_info.getExternalTotalSize());
        info.setRemainSize(app_info.getRemainFileSize());
        info.setVersionName(app_info.getVersionName());
        info.setInstallStr(app_info.getInstallDateText());
        info.setUnuseDay(app_info.getDaysSinceLastUsed());
        info.setType(type);
        return info;
    }
    
    /**
     * Reads a row written by toValue by column name, so each named column must be in the cursor.
     * The type column is not read back.
     */
    public static UninstallMultiItem fromCursor(Cursor cursor) {
        UninstallMultiItem info = new UninstallMultiItem();
        info.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
        info.setPackName(cursor.getString(cursor.getColumnIndex("pn")));
        info.setSortAbleSize(cursor.getLong(cursor.getColumnIndex("sortable_size")));
        info.setInternalSize(cursor.getLong(cursor.getColumnIndex("internal_size")));
        info.setExternalSize(cursor.getLong(cursor.getColumnIndex("external_data_size")));
        info.setRemainSize(cursor.getLong(cursor.getColumnIndex("remian_file_size")));
        info.setVersionName(cursor.getString(cursor.getColumnIndex("version_name")));
        info.setInstallStr(cursor.getString(cursor.getColumnIndex("install_time_str")));
        info.setUnuseDay(cursor.getInt(cursor.getColumnIndex("unused_day")));
        
        // Round trip: a MULTI_APP_LAUNCHER item saved with an unuse_type other than 2 is stored as
        // 2 and read back as MULTI_APP_LAUNCHER. Saved with unuse_type 2, it is stored as 0 and
        // read back as MULTI_APP_UNUSED.
        switch (cursor.getInt(cursor.getColumnIndex("multi_type"))) {
            case 1:
                info.setType(UninstallMultiItem.MULTI_APP_BROWSER);
                break;
            case 2:
                info.setType(UninstallMultiItem.MULTI_APP_LAUNCHER);
                break;
            case 3:
                info.setType(UninstallMultiItem.MULTI_APP_INPUT_METHOD);
                break;
            default:
                info.setType(UninstallMultiItem.MULTI_APP_UNUSED);
                break;
        }
        
        return info;
    }
}
