/*
 * Dialog click handler that previews a junk entry. An entry that is neither cache nor APK category
 * opens as a single file through a ViewFileEntry. Cache and APK entries go to PhotoGridActivity
 * with 15 plus the stored position and group position. Both paths cast the adapter's context to
 * SpaceBigFileActivity.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.model.ViewFileEntry;
import com.alterel.photomanager.ui.PhotoGridActivity;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.AppJunkInfo;

class PreviewDialogClickListener implements DialogInterface.OnClickListener {
    final SpaceBigFileAdapter adapter;
    final AppJunkInfo junkInfo;
    final int position;
    final int groupPosition;

    PreviewDialogClickListener(SpaceBigFileAdapter _adapter, AppJunkInfo _junkInfo, int _position, int _groupPosition) {
        adapter = _adapter;
        junkInfo = _junkInfo;
        position = _position;
        groupPosition = _groupPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if(!junkInfo.isCacheCategory() && !junkInfo.isApkCategory()) {
            String pkgName = junkInfo.getAppName();
            long size = junkInfo.getSize();
            String filepath = junkInfo.getFilePath();
            String title = null;
            // A path containing WhatsApp/Databases gets the fixed title Whatsapp; any other path,
            // or a null path, passes a null title.
            if(filepath != null && filepath.contains("WhatsApp/Databases")) {
                title = "Whatsapp";
            }

            // The entry carries the package name, size and path of the junk info, plus
            // SpaceManagerActivity's class name.
            ViewFileEntry fileEntry = new ViewFileEntry(title, size, pkgName, filepath, SpaceManagerActivity.class.getName());
            ActivityLauncher.openFileEntry((SpaceBigFileActivity)adapter.context, fileEntry);
        } else {
            PhotoGridActivity.start((SpaceBigFileActivity)adapter.context, 15, junkInfo, position, groupPosition);
        }

    }
}
