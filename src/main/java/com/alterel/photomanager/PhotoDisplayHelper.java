package com.alterel.photomanager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.g;
import com.nostra13.universalimageloader.core.h;
import com.nostra13.universalimageloader.core.j;

/**
 * Chooses the load options and URI scheme for each media type, and sets up the shared image loader
 * the first time it is used.
 */
public class PhotoDisplayHelper {
	public static d_2 defaultOptions = new f()
		.a(true)
		.b(false)
		.a(ImageScaleType.EXACTLY)
		.a(R.drawable.photo_empty)
		.a();

	private static d_2 centerCropOptions = new f()
		.a(true)
		.b(true)
		.a(ImageScaleType.EXACTLY)
		.a(R.drawable.photo_empty)
		.a();
	
	private static d_2 scrollingOptions = new f()
		.a(true)
		.b(false)
		.a(ImageScaleType.EXACTLY)
		.a(R.drawable.photo_scolled_empty)
		.a();
	
	public static void displayPhoto(MediaFile mediaFile, ImageView imageView, boolean isScrolling) {
		displayPhotoWithListener(mediaFile, imageView, isScrolling, null);
	}

	public static void displayPhotoWithListener(MediaFile mediaFile, ImageView imageView, boolean isScrolling,
			com.nostra13.universalimageloader.core.assist.c_2 listener) {
		if (mediaFile != null && mediaFile.getFilePath() != null) {
			if (!g.a().b()) {
				initImageLoader();
			}

			String filePath = mediaFile.getFilePath();
			// media type 3 is loaded through the video scheme, 1 as a plain file
			if (isScrolling) {
				if (mediaFile.getMediaType() == 3) {
					// Only absolute paths are wrapped. A value that already has a scheme is passed
					// through unchanged.
					filePath = filePath.startsWith("/") ? MediaFileDownloader$OtherScheme.VIDEO.wrap(filePath) : filePath;
					g.a().a(filePath, imageView, scrollingOptions);
				} else if (mediaFile.getMediaType() == 1) {
					filePath = filePath.startsWith("/") ? "file://" + filePath : filePath;
					g.a().a(filePath, imageView, scrollingOptions);
				}
			} else {
				if (mediaFile.getMediaType() == 3) {
					// These options are shared statics, so the view's scale type set here also
					// affects every later call that uses them.
					centerCropOptions.a(imageView.getScaleType());
					filePath = filePath.startsWith("/") ? MediaFileDownloader$OtherScheme.VIDEO.wrap(filePath) : filePath;
					g.a().a(filePath, imageView, centerCropOptions);
				} else if (mediaFile.getMediaType() == 1) {					
					defaultOptions.a(imageView.getScaleType());
					filePath = filePath.startsWith("/") ? "file://" + filePath : filePath;
					g.a().a(filePath, imageView, defaultOptions, listener);
				} else {
					// For other media types, any pending load into this view is cancelled before
					// the placeholder icon is shown.
					g.a().a(imageView);
					imageView.setImageResource(R.drawable.gallery_manager_other);
				}
			}
		}
	}

	private static void initImageLoader() {
		Context context = MoSecurityApplication.getInstance();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Half the screen size in each direction, for example 540x960 on a 1080x1920 display.
		int width  = dm.widthPixels / 2;
		int height = dm.heightPixels / 2;
		h config = new j(context)
			.a(width, height)
			.a(new com.nostra13.universalimageloader.a.b.a.c_2())
			.a(new MediaFileDownloader(context))
			.a();
		g.a().a(config);
	}
}
