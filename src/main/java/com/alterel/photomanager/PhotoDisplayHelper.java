package com.alterel.photomanager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PhotoDisplayHelper {
	/**
	 * Memory cache only; the placeholder drawable is shown while loading.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnLoading(R.drawable.photo_empty)
		.build();

	/**
	 * Same as the default options but also caches on disk; used for video thumbnails when not
	 * scrolling.
	 */
	private static DisplayImageOptions centerCropOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnLoading(R.drawable.photo_empty)
		.build();
	
	/**
	 * Memory cache only, with a separate placeholder drawable while the list is scrolling.
	 */
	private static DisplayImageOptions scrollingOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnLoading(R.drawable.photo_scolled_empty)
		.build();
	
	public static void displayPhoto(MediaFile mediaFile, ImageView imageView, boolean isScrolling) {
		displayPhotoWithListener(mediaFile, imageView, isScrolling, null);
	}

	public static void displayPhotoWithListener(MediaFile mediaFile, ImageView imageView, boolean isScrolling,
			ImageLoadingListener listener) {
		// A null entry or null path leaves the view untouched.
		if (mediaFile != null && mediaFile.getFilePath() != null) {
			// Starts the loader on the first display call, so no setup is needed beforehand.
			if (!ImageLoader.getInstance().isInited()) {
				initImageLoader();
			}

			String filePath = mediaFile.getFilePath();
			// media type 3 is loaded through the video scheme, 1 as a plain file
			if (isScrolling) {
				if (mediaFile.getMediaType() == 3) {
					// Only paths starting with "/" are wrapped; a value that already has a scheme
					// passes through unchanged.
					filePath = filePath.startsWith("/") ? MediaFileDownloader.OtherScheme.VIDEO.wrap(filePath) : filePath;
					ImageLoader.getInstance().displayImage(filePath, imageView, scrollingOptions);
				} else if (mediaFile.getMediaType() == 1) {
					// While scrolling, types other than 1 and 3 leave the view as it is.
					filePath = filePath.startsWith("/") ? "file://" + filePath : filePath;
					ImageLoader.getInstance().displayImage(filePath, imageView, scrollingOptions);
				}
			} else {
				if (mediaFile.getMediaType() == 3) {
					// The loader takes the view's own scale type when it decodes.
					filePath = filePath.startsWith("/") ? MediaFileDownloader.OtherScheme.VIDEO.wrap(filePath) : filePath;
					ImageLoader.getInstance().displayImage(filePath, imageView, centerCropOptions);
				} else if (mediaFile.getMediaType() == 1) {					
					filePath = filePath.startsWith("/") ? "file://" + filePath : filePath;
					// Only this branch passes the caller's listener; the other branches ignore it.
					ImageLoader.getInstance().displayImage(filePath, imageView, defaultOptions, listener);
				} else {
					// Cancels any load still bound to this view so it cannot later replace the
					// placeholder icon.
					ImageLoader.getInstance().cancelDisplayTask(imageView);
					imageView.setImageResource(R.drawable.gallery_manager_other);
				}
			}
		}
	}

	private static void initImageLoader() {
		Context context = MoSecurityApplication.getInstance();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a 1080x1920 screen caps decoded images in the memory cache at 540x960.
		int width  = dm.widthPixels / 2;
		int height = dm.heightPixels / 2;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.memoryCacheExtraOptions(width, height)
			.memoryCache(new WeakMemoryCache())
			.imageDownloader(new MediaFileDownloader(context))
			.build();
		ImageLoader.getInstance().init(config);
	}
}
