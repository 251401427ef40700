/*
 * Positive button of showCleanDialog's detail dialog for items without an open intent. It packs
 * the item's name, description, size and the chosen sub-path into a ViewFileEntry tagged with
 * SpaceManagerActivity's class name, then opens it.
 */
package com.alterel.eventstrategy;

import android.content.DialogInterface;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.model.ViewFileEntry;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.JunkFileInfo;

class OpenFolderClickListener implements DialogInterface.OnClickListener {
    final CleanDialogController outer;
    final JunkFileInfo item;
    final String path;

    OpenFolderClickListener(CleanDialogController outer, JunkFileInfo item, String path) {
        this.outer = outer;
        this.item = item;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = item.getItemName();
        String subTitle = item.getDescription();
        // The size stays 0 while the item has no size set.
        long size = 0;
        if (item.hadSetSize()) {
            size = item.getSize();
        }

        ViewFileEntry e = new ViewFileEntry(subTitle, size, title, path, SpaceManagerActivity.class.getName());

        ActivityLauncher.openFileEntry(outer.context, e);
    }
}
