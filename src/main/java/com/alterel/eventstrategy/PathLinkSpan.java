/*
 * Clickable span drawn as a blue underlined link. A tap opens the junk item's file location via
 * ActivityLauncher with the owner controller's context, building the same entry as FileLinkSpan.
 */
package com.alterel.eventstrategy;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.model.ViewFileEntry;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.JunkFileInfo;

class PathLinkSpan extends ClickableSpan {
    final CleanDialogController owner;
    final String path;
    final JunkFileInfo junkItem;
    PathLinkSpan(CleanDialogController owner, JunkFileInfo info, String path) {
        this.owner = owner;
        this.junkItem = info;
        this.path = path;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The fixed color replaces the theme link color, and the super call is skipped, so only
        // color and underline are set on the paint.
        String color = "#1F7DDF";
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // Size is read from the item at tap time, not when the span was built; the item name fills
        // both name fields.
        ViewFileEntry entry = new ViewFileEntry(junkItem.getItemName(), junkItem.getSize(),
                junkItem.getItemName(), path, JunkManagerActivity.class.getName());
        ActivityLauncher.openFileEntry(owner.context, entry);
    }

}
