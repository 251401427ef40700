package com.alterel.func.cache;

/**
 * Kind of image a load request is for: an installed package icon, an uninstalled apk icon or a
 * gallery photo.
 */
public enum BitmapLoader$TaskType {
    INSTALLED_APK,//已安装apk图标
    UNINSTLLED_APK,//未安装apk图标
    PHOTO_GALLARY,//相册照片加载
}
