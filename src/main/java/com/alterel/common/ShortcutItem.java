/*
 * Wraps a launcher favorites row as a shortcut item by copying its fields.
 */
package com.alterel.common;

/**
 * A launcher item found for one of this app's shortcuts; a copy of its favorites row.
 */
public class ShortcutItem extends FavoriteItem {

    /**
     * This is a field-by-field copy: later assignments to the row's fields do not reach this item,
     * but any object held in a field is shared rather than copied.
     */
    public ShortcutItem(FavoriteItem row) {
        title = row.title;
        intent = row.intent;
        screen = row.screen;
        cellX = row.cellX;
        cellY = row.cellY;
        container = row.container;
        itemType = row.itemType;
        spanX = row.spanX;
        spanY = row.spanY;
        icon = row.icon;
        iconPackage = row.iconPackage;
        iconResource = row.iconResource;
    }
}
