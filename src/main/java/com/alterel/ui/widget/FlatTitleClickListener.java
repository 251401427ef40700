/*
 * Reports which FlatTitleLayout click type the user selected.
 */
package com.alterel.ui.widget;

public abstract interface FlatTitleClickListener
{
    public abstract void onClickTypeSelected(FlatTitleLayout.ClickType clickType);
}
