/*
 * Callback that receives the picked option as an int.
 */
package com.alterel.commonactivity;

/**
 * Told which option of a SettingOptionDlg was picked.
 */
public interface OnOptionSelectedListener {
	void onOptionSelected(int option);
}
