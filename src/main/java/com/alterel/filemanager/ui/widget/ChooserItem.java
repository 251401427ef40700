/*
 * Holds one row of the type chooser: a drawable resource id for its icon, a string resource id for
 * its title, and the integer type later handed to the selection listener. Each value starts at 0
 * until its setter is called.
 */
package com.alterel.filemanager.ui.widget;

public class ChooserItem {
    private int iconRes;
    final TypeChooserAdapter adapter;
    private int titleRes;
    private int type;

    public ChooserItem(TypeChooserAdapter adapter) {
        this.adapter = adapter;
        this.type = 0;
        this.titleRes = 0;
        this.iconRes = 0;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
