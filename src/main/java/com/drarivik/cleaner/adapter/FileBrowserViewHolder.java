/*
 * Holds the icon and name views of one file-browser row, along with its owning chooser adapter.
 */
package com.drarivik.cleaner.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FileBrowserViewHolder {

	final FileBrowserChooserListAdapter adapter;
	
	ImageView iconView;
	TextView nameView;

	protected FileBrowserViewHolder(FileBrowserChooserListAdapter adapter) {
		this.adapter = adapter;
	}
	
}
