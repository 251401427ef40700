package com.alterel.photomanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class MediaFileDownloader extends BaseImageDownloader {
	public MediaFileDownloader(Context context) {
		super(context);
	}

	@Override
	public InputStream getStream(String uri, Object extra) throws IOException {
		InputStream inputStream = null;

		// A null URI yields a null stream instead of an exception.
		if (uri == null) {
			inputStream = null;
		} else {
			OtherScheme otherScheme = OtherScheme.ofUri(uri);
			switch (otherScheme) {
				case VIDEO:
					inputStream = createVideoThumbnailStream(uri, extra);
					break;
				default:
					inputStream = super.getStream(uri, extra);
					break;
			}
		}

		return inputStream;
	}

	private InputStream createVideoThumbnailStream(String uri, Object extra) {
		InputStream inStream = null;
		String filePath = OtherScheme.VIDEO.crop(uri);
		// Returns null when no frame can be taken, and this method then returns a null stream.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);

		if (bitmap == null) {
			inStream = null;
		} else {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, so Bitmap.compress ignores the quality value of 0 here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
			inStream = new ByteArrayInputStream((outputStream.toByteArray()));
		}

		return inStream;
	}

	public enum OtherScheme {
		/**
		 * ofUri checks constants in declaration order, so VIDEO is tried first; UNKNOWN's prefix
		 * is just "://" and also serves as the fallback result.
		 */
		VIDEO("video"), UNKNOWN("");

		private String scheme;
		private String uriPrefix;

		private OtherScheme(String scheme) {
			this.scheme = scheme;
			this.uriPrefix = scheme + "://";
		}

		public static OtherScheme ofUri(String uri) {
			OtherScheme schemeFind = OtherScheme.UNKNOWN;
			if (uri != null) {
				OtherScheme[] schemes = values();
				int length = schemes.length;

				for(int i = 0; i < length; ++i) {
					OtherScheme s = schemes[i];
					if (s.matchesScheme(uri)) {
						schemeFind = s;
						break;
					}
				}
			}

			return schemeFind;
		}

		private boolean matchesScheme(String uri) {
			return uri.toLowerCase(Locale.US).startsWith(this.uriPrefix);
		}

		public String wrap(String uri) {
			return this.uriPrefix + uri;
		}

		public String crop(String uri) {
			if(!this.matchesScheme(uri)) {
				throw new IllegalArgumentException(String.format("URI [%1$s] doesn\'t have expected scheme [%2$s]", new Object[]{uri, this.scheme}));
			} else {
				return uri.substring(this.uriPrefix.length());
			}
		}
	}
}
