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

    public MainMenuItem(BaseActivity activity2, int menuId2, int groupId2, int order2, String title2, int iconRes) {
        this.activity = activity2;
        this.menuId = menuId2;
        this.groupId = groupId2;
        this.order = order2;
        this.title = title2;
        // The icon is loaded once, when the item is made; a bad resource id fails here.
        this.icon = activity2.getResources().getDrawable(iconRes);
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

    public abstract void onSelect();
}
