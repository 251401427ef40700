/*
 * Pairs integer arrays with index constants. Each constant named Array_entry gives the position of
 * that entry inside the array of the same name. For example, PagerSlidingTabStrip_scrollOffset is
 * 7, so it selects the eighth value of PagerSlidingTabStrip. The arrays and their indices have to
 * stay in the same order, or lookups through the indices return the wrong entry.
 */
package com.alterel.res;

/**
 * Styleable attribute id arrays and the indices of their entries.
 */
public final class StyleableIds {
	
	/**
	 * Final fixes only the array reference; the elements can still be reassigned by any caller,
	 * which would change every later lookup.
	 */
	public static final int[] MainTabButton = {
			2130772002,
			2130772003,
	};
	
	/**
	 * Index 0 and index 1 are the only valid positions, because MainTabButton has two entries.
	 */
	public static final int MainTabButton_titleText = 0;
	public static final int MainTabButton_icon = 1;
	
	/**
	 * A single entry, so loadType_load, which is 0, is its only valid index.
	 */
	public static final int[] loadType = {
			2130771989
	};
	
	public static final int loadType_load = 0;
	
	/**
	 * Twelve entries, matching the indices 0 through 11 below.
	 */
	public static final int[] PagerSlidingTabStrip = {
			2130771990,
			2130771991,
			2130771992,
			2130771993,
			2130771994,
			2130771995,
			2130771996,
			2130771997,
			2130771998,
			2130771999,
			2130772000,
			2130772001
	};
	
	public static final int PagerSlidingTabStrip_indicatorColor = 0;
	public static final int PagerSlidingTabStrip_underlineColor = 1;
	public static final int PagerSlidingTabStrip_dividerColor = 2;
	public static final int PagerSlidingTabStrip_indicatorHeight = 3;
	public static final int PagerSlidingTabStrip_underlineHeight = 4;
	public static final int PagerSlidingTabStrip_dividerPadding = 5;
	public static final int PagerSlidingTabStrip_tabPaddingLeftRight = 6;
	public static final int PagerSlidingTabStrip_scrollOffset = 7;
	public static final int PagerSlidingTabStrip_tabBackground = 8;
	public static final int PagerSlidingTabStrip_shouldExpand = 9;
	public static final int PagerSlidingTabStrip_textAllCaps = 10;
	public static final int PagerSlidingTabStrip_underlineLongPercentage = 11;
	
	/**
	 * Four entries, which are read through indices 0 to 3.
	 */
	public static final int[] ColorPointMoveLoadingView = {
			2130771985,
			2130771986,
			2130771987,
			2130771988
	};
	
	public static final int ColorPointMoveLoadingView_common_radius = 0;
	public static final int ColorPointMoveLoadingView_distance = 1;
	public static final int ColorPointMoveLoadingView_interval = 2;
	public static final int ColorPointMoveLoadingView_speed = 3;
	
	/**
	 * Three entries, which are read through indices 0 to 2.
	 */
	public static final int[] viewgroupForeground = {
			2130771982,
			2130771983,
			2130771984
	};
	
	public static final int viewgroupForeground_topForeground = 0;
	public static final int viewgroupForeground_bottomForeground = 1;
	public static final int viewgroupForeground_topHightLightForeground = 2;
	
	/**
	 * Three entries; the bottom_ indices below run from 0 to 2 in array order.
	 */
	public static final int[] PercentSurfaceView = {
			2130771979,
			2130771980,
			2130771981
	};
	
	public static final int PercentSurfaceView_bottom_textColor = 0;
	public static final int PercentSurfaceView_bottom_fakeBoldText = 1;
	public static final int PercentSurfaceView_bottom_text = 2;
	
	/**
	 * Ten entries, matching AnySlidingView_contentView (0) through AnySlidingView_viewAlpha (9).
	 */
	public static final int[] AnySlidingView = {
			2130771968,
			2130771969,
			2130771970,
			2130771971,
			2130771972,
			2130771973,
			2130771974,
			2130771975,
			2130771976,
			2130771977,
	};
	
	public static final int AnySlidingView_contentView = 0;
	public static final int AnySlidingView_edgeWidth = 1;
	public static final int AnySlidingView_edgeDrawable = 2;
	public static final int AnySlidingView_closeOnTapEnabled = 3;
	public static final int AnySlidingView_openOnTapEnabled = 4;
	public static final int AnySlidingView_offsetWidth = 5;
	public static final int AnySlidingView_stickMode = 6;
	public static final int AnySlidingView_maskMode = 7;
	public static final int AnySlidingView_maskDim = 8;
	public static final int AnySlidingView_viewAlpha = 9;
	
	/**
	 * A single entry, which MainBtnRelativeLayout_weight selects at index 0.
	 */
	public static final int[] MainBtnRelativeLayout = {
			2130771978
	};
	
	public static final int MainBtnRelativeLayout_weight = 0;
	
}
