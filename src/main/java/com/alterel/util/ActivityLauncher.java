/*
 * Opens viewers for junk entries from the cleaning results. openJunkInfo dispatches by type:
 * AppJunkInfo entries go to openJunkFile, which sends photo caches and photo folders to
 * PhotoGridActivity. JunkFileInfo entries go to openJunkGroup, which picks one path. Every
 * non-photo entry becomes a ViewFileEntry tagged with the SpaceManagerActivity class name and goes
 * to openFileEntry, which starts FileManagerTabActivity only if the path or one of its ancestors
 * exists.
 */
package com.alterel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.filemanager.ui.FileManagerTabActivity;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.functionfragment.JunkButtonStats;
import com.alterel.model.ViewFileEntry;
import com.alterel.photomanager.ui.PhotoGridActivity;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.io.File;

/**
 * Activity的统一协助启动类。
 */
public class ActivityLauncher {

    /** 统一显示JunkInfo（垃圾信息）。
     */
    public static void openJunkInfo(Context context, JunkInfoBase junkInfo, int index) {
        // A null entry, or any other JunkInfoBase subtype, fails both instanceof tests and is
        // ignored. Both the JunkFileInfo branch and the photo branch of openJunkFile cast the
        // context to Activity, so callers must pass an Activity.
        if (junkInfo instanceof AppJunkInfo) {
            openJunkFile(context, (AppJunkInfo)junkInfo, index);

        } else if (junkInfo instanceof JunkFileInfo) {
            openJunkGroup((Activity)context, (JunkFileInfo)junkInfo);
        }
    }

    /**
     * 打开系统垃圾分组
     */
    public static boolean openJunkGroup(Context context, JunkFileInfo junkFileInfo) {
        String path;
        int count = junkFileInfo.getItemNames().size();
        // Picks one path to show. Exactly one item name uses that name. No item names but a
        // non-empty file path uses the file path. Anything else, such as three item names, leaves
        // the path null, so openFileEntry returns false and nothing opens.
        if (1 == count || 0 == count && !TextUtils.isEmpty(junkFileInfo.getFilePath())) {
            if (1 == count) {
                path = junkFileInfo.getItemNames().get(0);
            } else {
                path = junkFileInfo.getFilePath();
            }
        } else {
            path = null;
        }
        String shortname = junkFileInfo.getName();
        String description = junkFileInfo.getDescription();
        long size = 0;
        // A size that was never set is shown as 0.
        if (junkFileInfo.hadSetSize()) {
            size = junkFileInfo.getSize();
        }

        ViewFileEntry viewFile = new ViewFileEntry(description, size, shortname, path,
                SpaceManagerActivity.class.getName());
        return openFileEntry(context, viewFile);
    }

    /** 显示系统垃圾1条。
     */
    public static void openJunkFile(Context context, AppJunkInfo junkInfo, int index) {
        if (junkInfo.isPhotoCache() || junkInfo.isPhotoFolder())
        {
            PhotoGridActivity.start((Activity)context, junkInfo, 
                                    15, index);

        } else {
            String shortname = junkInfo.getLabel();
            String description = junkInfo.getDesc();
            long size = junkInfo.getSize();
            
            String path = junkInfo.getFilePath();
            ViewFileEntry viewFile = new ViewFileEntry(description, size, shortname, path,
                                                    SpaceManagerActivity.class.getName());
            openFileEntry(context, viewFile);
        }
    }

    /**
     * 封装的用于显示文件条目浏览的方法。
     * 如果文件不存在，则逐级向上查找存在的父目录，都不存在时返回false。
     */
    public static boolean openFileEntry(Context context, ViewFileEntry viewFile) {
        if (context == null || viewFile == null || TextUtils.isEmpty(viewFile.realPath)) {
            return false;
        }
        File result = new File(viewFile.realPath);
        // Walks up from the entry's path until something exists. For example, a deleted /x/y/z
        // with /x/y present succeeds, while getting a null parent above the root returns false.
        // The ancestor that is found only decides success, because FileManagerTabActivity receives
        // the original viewFile.
        do {
            if (!result.exists()) {
                result = result.getParentFile();
                if (result == null) {
                    return false;
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(Uri.fromFile(result), "file/*");
                FileManagerTabActivity.start(context, viewFile);
                // Records the click only when launched from JunkManagerActivity, tagged with
                // whether its standard view is showing.
                if (context instanceof JunkManagerActivity) {
                    JunkButtonStats.reportButtonClick(
                            ((JunkManagerActivity) context).isStandardShowing(),
                            JunkButtonStats.BUTTON_TYPE_9);
                }
                return true;
            }
        } while (true);
    }

}
