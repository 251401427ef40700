package com.alterel.ui.space.newitem;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a group row's child views so recycled rows skip findViewById. The position and cardType
 * of the bound row are set on every bind.
 */
public class JunkViewHolder extends CardViewHolder {
	ImageView icon;
	TextView label;
	TextView size;
	TextView attr;
	TextView fileSize;
	CheckBox checkBox;
	View headerLayout;
	View mainLayout;
	TextView similarPhotoTitle;
	TextView similarPhotoSize;
	View frontLayout;
	TextView groupNumber;
	View groupIcon;
	Button button;
	TextView topTitle;
}
