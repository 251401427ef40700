/*
 * A plain row holder: title, info and key are fixed at construction, and checked is the only field
 * that can change afterwards.
 */
package com.alterel.settings;

/**
 * One row of SettingMultiOptionDlg: its title, a line of detail, the key passed back to the
 * listener and whether it is checked.
 */
class MultiOptionItem {
    final String title;
    final String info;
    final int key;
    boolean checked;

    MultiOptionItem(String title, String info, int key, boolean checked) {
        this.title = title;
        this.info = info;
        this.key = key;
        this.checked = checked;
    }
}
