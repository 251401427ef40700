/*
 * Table from FlatTitleLayout.ClickType ordinals to switch case numbers: BACK maps to 1, the others
 * stay 0, and a missing BACK constant is tolerated by catching NoSuchFieldError.
 */
package com.alterel.ui.process;

import com.alterel.ui.widget.FlatTitleLayout;

/**
 * FlatTitleLayout.ClickType 的 switch 映射表
 */
class FlatTitleClickSwitchMap {

    static final int[] $SwitchMap$com$alterel$ui$widget$FlatTitleLayout$ClickType = new int[FlatTitleLayout.ClickType.values().length];

    static {
        try {
            $SwitchMap$com$alterel$ui$widget$FlatTitleLayout$ClickType[FlatTitleLayout.ClickType.BACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
