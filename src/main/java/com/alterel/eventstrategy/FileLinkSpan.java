/*
 * Clickable text span that opens the junk item's file location through ActivityLauncher when
 * tapped, using the owner controller's context and naming JunkManagerActivity as the source. It
 * keeps the default link drawing.
 */
package com.alterel.eventstrategy;

import android.text.style.ClickableSpan;
import android.view.View;

import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.model.ViewFileEntry;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.JunkFileInfo;

class FileLinkSpan extends ClickableSpan {
    final CleanDialogController owner;
    final String path;
    final JunkFileInfo junkItem;
    FileLinkSpan(CleanDialogController owner, JunkFileInfo info, String path) {
        this.owner = owner;
        this.junkItem = info;
        this.path = path;
    }

    @Override
    public void onClick(View widget) {
        // The item name fills both name slots of the entry, and the path comes from the
        // constructor, not from the item.
        ViewFileEntry entry = new ViewFileEntry(junkItem.getItemName(), junkItem.getSize(),
                junkItem.getItemName(), path, JunkManagerActivity.class.getName());
        ActivityLauncher.openFileEntry(owner.context, entry);
    }
}
