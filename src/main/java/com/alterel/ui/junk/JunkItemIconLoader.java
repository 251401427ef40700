/*
 * Chooses an icon for a junk file row from its media kind. Some kinds go through FileIconLoader
 * with a file category and fall back to a bundled drawable when loadIcon returns false, while the
 * other kinds set a drawable at once. The loader is built once per instance, with the application
 * instance as its context and this object as its callback.
 */
package com.alterel.ui.junk;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alterel.filemanager.utils.FileCategoryHelper.FileCategory;
import com.alterel.junk.FileIconLoader;
import com.alterel.junk.IconLoadListener;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.ixvatra.security.MoSecurityApplication;

public class JunkItemIconLoader implements IconLoadListener {
	private FileIconLoader fileIconLoader = null;

	public JunkItemIconLoader() {
		fileIconLoader = new FileIconLoader(MoSecurityApplication.getInstance(), this);
	}


	public void loadIcon(ImageView imageView, JunkInfoBase info) {
		// This cast throws ClassCastException if info is any other JunkInfoBase subtype.
		JunkFileInfo juckInfo = (JunkFileInfo)info;
		switch(juckInfo.getMediaKind()) {
		// For kind 3, a failed load (false) leaves the picture placeholder. Kinds 4, 7 and 6
		// follow the same pattern, each with its own category and fallback.
		case 3 :
			if (!fileIconLoader.loadIcon(imageView, juckInfo.getFilePath(), 0, FileCategory.Picture)) {
				imageView.setImageResource(R.drawable.big_file_picture);
			}
			break;
		case 4 :
			if (!fileIconLoader.loadIcon(imageView, juckInfo.getFilePath(), 0, FileCategory.Video)) {
				imageView.setImageResource(R.drawable.big_file_video);
			}
			break;
		case 2 :
			imageView.setImageResource(R.drawable.big_file_audio);
			break;
		case 1 :
			imageView.setImageResource(R.drawable.big_file_archive);
			break;
		case 7 :
			if (!fileIconLoader.loadIcon(imageView, juckInfo.getFilePath(), 0, FileCategory.Apk)) {
				imageView.setImageResource(R.drawable.broken_file_icon);
			}
			break;
		case 6 :
			if (!fileIconLoader.loadIcon(imageView, juckInfo.getFilePath(), 0, FileCategory.Gpk)) {
				imageView.setImageResource(R.drawable.broken_file_icon);	
			}
			break;
		case 5 :
			imageView.setImageResource(R.drawable.big_file_book);
			break;
		case 8 :
		case 11 :
		case 12 :
			// Kinds 8, 11 and 12 use the icon path first and fall back to the file path. If both
			// are empty, nothing is set and the view keeps its previous image.
			String extra = juckInfo.getIconPath();
			if (TextUtils.isEmpty(extra))
				extra = juckInfo.getFilePath();
			// This braceless if wraps the whole nested if, so the folder fallback is used only
			// when a path exists and the load fails.
			if (!TextUtils.isEmpty(extra))
				if (!fileIconLoader.loadIcon(imageView, extra, 0, FileCategory.ObbMergeBaidumap)) {
				imageView.setImageResource(R.drawable.big_file_folder);
			}
			break;
		case 10 :
			imageView.setImageResource(R.drawable.big_file_default);
			break;
		// Any kind not listed above, including 9, shows the folder icon.
		default:
			imageView.setImageResource(R.drawable.big_file_folder);
			break;
		}
	}

	/**
	 * No preparation is needed before a load, so this callback does nothing.
	 */
	@Override
	public void prepareImageView(ImageView imageView) {
	}
}
