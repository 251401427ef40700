/*
 * Judges whether two media files are alike by modification time, by relative size, and by
 * 16-character hex average-hashes. computeHash gets each hash from a ThumbnailHashThread, which
 * shares decodeOptions, toGray, average and toHexChar from this class.
 */
package com.drarivik.cleaner.image;

import android.graphics.BitmapFactory;
import android.os.Environment;

import com.alterel.photomanager.MediaFile;

public final class ImageHashUtil {
	private static final String TAG = ImageHashUtil.class.getSimpleName();

	static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public static final String CAMERA_DIR = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
	public static final String CAMERA_DIR_HASH = hashOf(CAMERA_DIR);

	public static boolean enabled = false;
	
	public static boolean closeByValue(MediaFile i1, MediaFile i2, int recentRange) {
		return Math.abs(i2.getLastModified() - i1.getLastModified()) < recentRange;
	}
	
	/**
	 * 文件size相近，误差在size的倍率范围内，例如0.1则为10%
	 * @param i1
	 * @param i2
	 * @param sizeRange
	 * @return
	 */
	public static boolean sizeSimilar(MediaFile i1, MediaFile i2, float sizeRange) {
		// The difference is measured against the larger size: 100 and 95 give 5 / 100 = 0.05,
		// which is under a range of 0.1. Two zero-byte files always count as similar.
		long size = i2.getSize();
		long basesize = i1.getSize();
		long diff = 0;
		long base = 0;

		if (size > basesize) {
			diff = size - basesize;
			base = size;
		} else {
			diff = basesize - size;
			base = basesize;
		}

		return base == 0 || (diff + 0.0) / base < sizeRange;

	}
	
	private static int countDifferentChars(String a, String b) {
		int diff = 0;
		
		int l1 = a.length();
		int l2 = b.length();
		
		if (l1 < l2) {
			l2 = 0;
		}
		
		// When a is at least as long as b, this counts the mismatched positions over b's length.
		for (int i = 0; i < l2; i ++) {
			char ch1 = a.charAt(i);
			char ch2 = b.charAt(i);
			
			if (ch1 != ch2) {
				diff += 1;
			}
		}
		
		return diff;
	}

	
	public static boolean isHashSimilar(String h1, String h2) {
		int l1 = h1.length();
		int l2 = h2.length();
		
		if (l1 == 0 || l2 == 0) {
			return false;
		}

		// Two 16-character hashes with up to 11 differing hex digits count as similar; an empty
		// hash never matches anything.
		int diff = countDifferentChars(h1, h2);
		
		return diff < 12;
	}

	/**
	 * 为Hash计算的ThumbnailHashThread设定最大超时时间，单位毫秒
	 */
	private static final int THREAD_LIFETIME = 5000;

	public static String computeHash(MediaFile info) {
		String hash = "";

		long id = info.getMediaId();
		
		ThumbnailHashThread ht = new ThumbnailHashThread(id);
		
		ht.start();
		
		try {
			// Waits at most five seconds. If the thread has not finished or has failed, the hash
			// it holds is returned, initially "", and the thread keeps running.
			ht.join(THREAD_LIFETIME);
		} catch (InterruptedException e) {
		}
		
		hash = ht.hash;

		return hash;
	}

	/**
	 * Maps 0 to 15 onto lowercase hex digits and anything else to a space.
	 */
	static char toHexChar(int n) {
		switch (n) {
		case 0:
			return '0';
		case 1:
			return '1';
		case 2:
			return '2';
		case 3:
			return '3';
		case 4:
			return '4';
		case 5:
			return '5';
		case 6:
			return '6';
		case 7:
			return '7';
		case 8:
			return '8';
		case 9:
			return '9';
		case 10:
			return 'a';
		case 11:
			return 'b';
		case 12:
			return 'c';
		case 13:
			return 'd';
		case 14:
			return 'e';
		case 15:
			return 'f';
		default:
			return ' ';
		}
	}

	/**
	 * Computes the gray value of a color pixel
	 * 
	 * @param pixels
	 * @return gray value
	 */
	static int toGray(int pixels) {
		// weighted average method to get gray value
		int red = (pixels >> 16) & 0xFF;
		int green = (pixels >> 8) & 0xFF;
		int blue = pixels & 0xFF;
        // Alpha is masked off. Pure red 0x00FF0000 gives 0.30 * 255 = 76.5, truncated to 76.
        return (int) (0.30 * red + 0.59 * green + 0.11 * blue);
	}

	/**
	 * Computes the average of pixels
	 * 
	 * @param pixels
	 * @return
	 */
	static int average(int[] pixels) {
		// Compute average of all pixels
		int sum = 0;
		for (int pixel : pixels) {
			sum += pixel;
		}
		// The mean is truncated; an empty array gives NaN, which the cast turns into 0.
		return (int) ((sum + 0.0) / pixels.length);
	}

	public static String hashOf(String str) {
		// The path is lowercased before hashing, so different letter cases of the same path give
		// the same decimal string.
		return String.valueOf(str.toLowerCase().hashCode());
	}

}
