/*
 * The base for main menu entries. It holds an id, group, order, title and an icon loaded at
 * construction, and subclasses supply the action for when the item is chosen.
 */
package com.ixvatra.security.main;

import android.graphics.drawable.Drawable;

// Abstract base class for menu items
public abstract class MainMenuItem {
    final BaseActivity activity;
    private int menuId = 1;
    private int groupId = 1;
    private int order = 1;
    private String title = "";
    private Drawable icon = null;

    public MainMenuItem(BaseActivity activity, int menuId, int groupId, int order, String title, int iconRes) {
        this.activity = activity;
        this.menuId = menuId;
        this.groupId = groupId;
        this.order = order;
        this.title = title;
        // The drawable is loaded once here from the resource id, so an invalid id makes
        // getDrawable throw during construction.
        this.icon = activity.getResources().getDrawable(iconRes);
    }

    public int getMenuId() {
        return this.menuId;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public int getOrder() {
        return this.order;
    }

    public String getTitle() {
        return this.title;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    /**
     * MenuItemClickHandler calls this when the matching menu item is clicked.
     */
    public abstract void onSelect();
}
