/*
 * Holds a process-wide summary of device storage for the space screen. refresh asks
 * SpaceCategoryCalculator for the space category, picks the matching title and category entry, and
 * derives safeSize. update reruns refresh, tallies freed bytes from the change in available space,
 * and builds the texts, percentage and gradient icon shown to the user. The single instance is
 * created lazily from the application context, and clearInstance makes the next getInstance build
 * and refresh a new one.
 */
package com.alterel.ui.space;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alterel.common.CommonUtils;
import com.alterel.common.TrafficCounter;
import com.alterel.lite.R;
import com.alterel.ui.space.item.SpaceCategoryCalculator;
import com.alterel.ui.space.item.SpaceSizeInfo;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SpaceStatus {

	private static SpaceStatus instance;

	/**
	 * safeSize is 90% of the current category's total minus used; freedBytes sums every positive
	 * delta that update sees over this instance's life.
	 */
	public long safeSize;
	public long freedBytes;
	public int spaceType;
	public int displayType;

	private Drawable icon;

	private int titleRes;
	private String middleText;

	private int usedPercent;
	private String usedText;
	private String totalText;

	private String bottomText;
	private int bottomType;

	private long totalBytes;
	private int currentCategory;

	public final int lowThreshold = 10;
	public final int highThreshold = 20;

	/**
	 * Available bytes from the previous update; it is 0 until the first call, so the first call
	 * never infers a delta.
	 */
	private long lastAvailable;

	List items = new ArrayList();

	Context context;

	private LinkedHashMap categoryInfos = new LinkedHashMap();

	private SpaceStatus(Context context) {
		init(context);
	}

	public static SpaceStatus getInstance() {
		if (instance == null) {
			instance = new SpaceStatus(MoSecurityApplication.getInstance());
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	public int getSpaceType() {
		return spaceType;
	}

	public int getDisplayType() {
		return displayType;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public String getMiddleText() {
		return middleText;
	}

	public int getUsedPercent() {
		return usedPercent;
	}

	public String getUsedText() {
		return usedText;
	}

	public String getTotalText() {
		return totalText;
	}

	public String getBottomText() {
		return bottomText;
	}

	public int getBottomType() {
		return bottomType;
	}

	public long getSafeSize() {
		return safeSize;
	}

	void init(Context context) {
		this.context = context;
		refresh();
	}

	/**
	 * Category codes 1 to 5 each set a title and the category key; any other code leaves titleRes
	 * and currentCategory as they were, and the lookup below needs categoryInfos to hold an entry
	 * for that key.
	 */
	public void refresh() {
		spaceType = SpaceCategoryCalculator.getSpaceCategory(categoryInfos,
				true);
		displayType = spaceType;

		switch (spaceType) {
		case 1:
			titleRes = R.string.activity_space_manager_title_normal;
			currentCategory = 1;
			break;

		case 2:
			titleRes = R.string.activity_space_manager_title_system;
			currentCategory = 2;
			break;

		case 3:
			titleRes = R.string.activity_space_manager_title_internal;
			currentCategory = 3;
			break;

		case 4:
			titleRes = R.string.activity_space_manager_title_external;
			currentCategory = 4;
			break;

		case 5:
			titleRes = R.string.activity_space_manager_title_device;
			currentCategory = 5;
			break;
		}

		SpaceSizeInfo i = (SpaceSizeInfo) categoryInfos.get(currentCategory);
		// Example: a total of 10,000,000,000 and used of 6,000,000,000 give 4,000,000,000 times
		// 0.9, so safeSize is 3,600,000,000.
		safeSize = (long) ((i.total - i.used) * 0.9);
	}

	/**
	 * oneGb is 1,073,741,824, still within int range, so the thresholds below don't overflow.
	 */
	private int oneMb = 1024 * 1024;
	private int oneGb = oneMb * 1024;

	public void update(SpaceScanManager scanManager, long delta, long available) {
		refresh();

		// When the caller passes no delta, the rise in available bytes since the last call is
		// counted as freed space. A drop in available bytes counts as nothing.
		if (delta <= 0) {
			if (lastAvailable > 0 && available > lastAvailable) {
				delta = available - lastAvailable;
			}
		}

		if (delta > 0) {
			freedBytes += delta;
			TrafficCounter.getInstance().addTotal(delta);
		}

		// Stored after the delta check so the next call compares against this reading.
		lastAvailable = available;

		SpaceSizeInfo i = (SpaceSizeInfo) categoryInfos.get(currentCategory);

		String availableStr = CommonUtils.formatSize(available);
		String usedStr = CommonUtils.formatSize(i.total - i.used);
		String totalStr = CommonUtils.formatSize(i.total);

		middleText = context.getResources().getString(
				R.string.activity_space_manager_middle, availableStr);

		usedPercent = CommonUtils.getPercent(i.total - i.used, i.total);
		totalBytes = i.total;

		// The %% in the format gives a literal percent sign, so a percent of 62 appends " (62%)".
		usedText = context.getResources().getString(
				R.string.space_manager_used, usedStr)
				+ String.format(" (%s%%)", usedPercent);

		totalText = context.getResources().getString(
				R.string.space_manager_total, totalStr);

		// Reset to 0 on each update; only the two yellow cases of category 1 set another value.
		bottomType = 0;

		// Categories 2 to 5 all use the red gradient with their own text; an unlisted code keeps
		// the previous bottom text and icon.
		switch (spaceType) {
		case 2:
			bottomText = context.getResources().getString(
					R.string.activity_space_manager_bottom_system);
			icon = context.getResources().getDrawable(
					R.drawable.gradient_red);
			break;

		case 3:
			bottomText = context.getResources().getString(
					R.string.activity_space_manager_bottom_internal);
			icon = context.getResources().getDrawable(
					R.drawable.gradient_red);
			break;

		case 4:
			bottomText = context.getResources().getString(
					R.string.activity_space_manager_bottom_external);
			icon = context.getResources().getDrawable(
					R.drawable.gradient_red);
			break;

		case 5:
			bottomText = context.getResources().getString(
					R.string.activity_space_manager_bottom_device);
			icon = context.getResources().getDrawable(
					R.drawable.gradient_red);
			break;

		case 1:
			// For category 1 the checks run in order: large files over 50 MB win, then cache over
			// 1 GB, then a 45% split between blue and green. The first match alone sets the text,
			// icon and display type.
			if (scanManager != null
					&& scanManager.largeFileGroup != null
					&& scanManager.largeFileGroup.getTotalSize() > oneMb * 50) {
				bottomText = context.getResources().getString(
						R.string.activity_space_manager_bottom_similar_photo,
						CommonUtils.formatSize(scanManager.largeFileGroup.getTotalSize()));
				displayType = 20;
				icon = context.getResources().getDrawable(
						R.drawable.gradient_yellow);
				bottomType = 3;
			} else if (scanManager != null && scanManager.cacheGroup != null
					&& scanManager.cacheGroup.getTotalSize() > oneGb * 1) {
				long cacheSize = scanManager.cacheGroup.getTotalSize();
				bottomText = context.getResources().getString(
						R.string.activity_space_manager_bottom_big_file,
						CommonUtils.formatSize(cacheSize));
				displayType = 10;
				icon = context.getResources().getDrawable(
						R.drawable.gradient_yellow);
				bottomType = 7;
			} else if (usedPercent <= 45) {
				bottomText = context.getResources().getString(
						R.string.activity_space_manager_bottom_normal);
				icon = context.getResources().getDrawable(
						R.drawable.gradient_blue);
			} else {
				bottomText = context.getResources().getString(
						R.string.activity_space_manager_bottom_a_little_fat);
				icon = context.getResources().getDrawable(
						R.drawable.gradient_green);
			}
			break;

		default:
			break;
		}
	}
}
