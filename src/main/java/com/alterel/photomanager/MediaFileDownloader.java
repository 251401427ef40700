package com.alterel.photomanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MediaFileDownloader extends com.nostra13.universalimageloader.core.download.a_2 {
	public MediaFileDownloader(Context context) {
		super(context);
	}

	/**
	 * A null uri yields a null stream. Any scheme other than video goes to the base downloader.
	 */
	protected InputStream a(String uri, Object extra) {
		InputStream inputStream = null;

		if (uri == null) {
			inputStream = null;
		} else {
			MediaFileDownloader$OtherScheme otherScheme = MediaFileDownloader$OtherScheme.ofUri(uri);
			switch (otherScheme) {
				case VIDEO:
					inputStream = createVideoThumbnailStream(uri, extra);
					break;
				default:
					inputStream = super.a(uri, extra);
					break;
			}
		}

		return inputStream;
	}

	/**
	 * Returns null when no thumbnail can be made. Otherwise it returns the MINI_KIND thumbnail
	 * re-encoded as PNG in memory; the quality argument 0 has no effect for lossless PNG.
	 */
	private InputStream createVideoThumbnailStream(String uri, Object extra) {
		InputStream inStream = null;
		String filePath = MediaFileDownloader$OtherScheme.VIDEO.crop(uri);
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);

		if (bitmap == null) {
			inStream = null;
		} else {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
			inStream = new ByteArrayInputStream((outputStream.toByteArray()));
		}

		return inStream;
	}
}
