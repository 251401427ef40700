/*
 * Builds an average-hash for one image on its own thread. It loads the MediaStore micro thumbnail
 * for the media id, shrinks it to 8x8 and turns it to gray. Each pixel at or above the mean sets a
 * bit, and every four bits become one hex digit, giving 16 characters.
 */
package com.drarivik.cleaner.image;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.ixvatra.security.MoSecurityApplication;

class ThumbnailHashThread extends Thread {
	
	/**
	 * Stays "" unless every step succeeds; computeHash reads this field after its join.
	 */
	public String hash = "";
	
	private long thumbId = -1;
	
	public ThumbnailHashThread(long id) {
		this.thumbId = id;
	}

	@Override
	public void run() {
		Bitmap bmp = null;
		Bitmap origin = null;
		
		try {
			long ts = System.currentTimeMillis();
			origin = MediaStore.Images.Thumbnails.getThumbnail(
					MoSecurityApplication.getInstance().getContentResolver(), 
					thumbId, 
					MediaStore.Images.Thumbnails.MICRO_KIND,
					ImageHashUtil.decodeOptions);
			
			ts = System.currentTimeMillis();

			if (origin != null) {
				// Filtering is off, so each of the 64 samples is a nearest-neighbour pixel.
				bmp = Bitmap.createScaledBitmap(origin, 8, 8, false);

				if (bmp != null) {
					
					ts = System.currentTimeMillis();
					
					int pixels[] = new int[64];
					for (int i = 0; i < 8; i++) {
						for (int j = 0; j < 8; j++) {
							// getPixel takes (x, y), so the array is filled column by column.
							pixels[i * 8 + j] = ImageHashUtil.toGray(bmp.getPixel(i, j));
						}
					}
					
					ts = System.currentTimeMillis();
					
					int average = ImageHashUtil.average(pixels);
					
					ts = System.currentTimeMillis();
					
					int diff[] = new int[64];
					
					for (int i = 0 ; i < diff.length ; i ++) {
						if (pixels[i] >= average) {
							diff[i] = 1;
						} else {
							diff[i] = 0;
						}
					}
					
					ts = System.currentTimeMillis();
					
					StringBuilder hashval = new StringBuilder(16);

					// Each group of four bits is read most significant first: 1,0,1,1 gives 8 + 0
					// + 2 + 1 = 11, written as 'b'.
					for (int i = 0 ; i < diff.length; i += 4) {
						hashval.append(ImageHashUtil.toHexChar(
								(int) Math.pow(2, 3) * diff[i] +
								(int) Math.pow(2, 2) * diff[i + 1] +
								(int) Math.pow(2, 1) * diff[i + 2] +
								diff[i + 3]));
					}
					
					ts = System.currentTimeMillis();

					// The hash is stored before the bitmaps are recycled. Any Throwable is
					// swallowed, which leaves hash as "".
					hash = hashval.toString();
					
					if (bmp != null) {
						bmp.recycle();
						bmp = null;
					}
					
					if (origin != null) {
						origin.recycle();
						origin = null;
					}
				}
			}
		} catch (Throwable ex) {
		}
	}
	
}
