/*
 * Maps each GameBoxShortcutDialogUtils.DialogType ordinal to a fixed case number: CREATE 1, FIX 2,
 * SUC_TIP 3, EXIST 4, so code can switch on an int. Each store sits in its own try so a constant
 * missing at runtime throws NoSuchFieldError that is caught, leaving that slot 0 instead of
 * failing class initialisation.
 */
package com.alterel.ui.game;

class DialogTypeSwitchMap {
    /**
     * Sized from values() so every ordinal has a slot; any constant not assigned below reads as 0.
     */
    static final int[] CASE_BY_ORDINAL = new int[GameBoxShortcutDialogUtils.DialogType.values().length];

    static {
        try {
            CASE_BY_ORDINAL[GameBoxShortcutDialogUtils.DialogType.CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[GameBoxShortcutDialogUtils.DialogType.FIX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[GameBoxShortcutDialogUtils.DialogType.SUC_TIP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[GameBoxShortcutDialogUtils.DialogType.EXIST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
