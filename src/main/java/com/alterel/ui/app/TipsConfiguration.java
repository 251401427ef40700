/*
 * Holds the screen-relative placement of one floating guide tip and shows it through
 * FloatGuideWindow or FloatGuideList. The constructors turn ratios into pixel offsets from the
 * current screen size, so an instance reflects the size at the moment it was built. The static
 * helpers fetch a prepared instance from FloatGuideTipManager by view name and group name, and
 * show it only when the manager returns one.
 */
package com.alterel.ui.app;

import com.alterel.common.CommonUtils;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

public class TipsConfiguration {
	/**
	 * Computed once when the class loads and subtracted from the screen width before the
	 * horizontal ratio is applied.
	 */
	private static final int     sideMargin                 = DensityUtil.dpToPx(20F);
	
	int                          vOffset                    = 0;
	int                          arrowHOffset               = 0;
	int                          stringResId                = 0;
	boolean                      dismissable                = false;
	FloatGuideList.VIEW_TYPE     viewType                   = FloatGuideList.VIEW_TYPE.VIEW_TYPE_SANSUNG;

	public TipsConfiguration(float widgetRatio, float leftPanelOffsetRatio, int resId, boolean highlight)
	{
		MoSecurityApplication app = MoSecurityApplication.getInstance();
		int screenHeight = CommonUtils.getScreenHeight(app);
		int screenWidth = CommonUtils.getScreenWidth(app);
		// Vertical offset is a fraction of screen height, truncated to an int; for example, a
		// height of 1920 and a ratio of 0.25 gives 480.
		vOffset = (int) ((float) screenHeight * widgetRatio);
		int left_module_width = screenWidth - sideMargin;
		// Ratio of the width left after the side margin, minus 5 dp; for example, if the width is
		// 1080, dpToPx(20) is 60 and dpToPx(5) is 15, a ratio of 0.5 gives 0.5 * 1020 - 15 = 495.
		arrowHOffset = (int) (leftPanelOffsetRatio * (float) left_module_width - DensityUtil.dpToPx(5F));
		stringResId = resId;
		// The highlight argument is kept as dismissable and only reaches the list-based show
		// calls.
		dismissable = highlight;
	}
	
	/**
	 * Same arithmetic as the ratio constructor, but it also copies viewType; the other constructor
	 * keeps the default view type.
	 */
	public TipsConfiguration(FloatGuideStyle fgStyle)
	{
		MoSecurityApplication app = MoSecurityApplication.getInstance();
		int screenHeight = CommonUtils.getScreenHeight(app);
		int screenWidth = CommonUtils.getScreenWidth(app);
		vOffset = (int) ((float) screenHeight * fgStyle.ratio);
		int left_module_width = screenWidth - sideMargin;
		arrowHOffset = (int) (fgStyle.offset * (float) left_module_width - DensityUtil.dpToPx(5F));
		stringResId = fgStyle.titleResId;
		dismissable = fgStyle.highlight;
		viewType = fgStyle.viewType;
	}
	
	@Override
	public String toString()
	{
		return String.format("TipsConfiguration: voffset=%d arrowHoffset=%d", new Object[] { Integer.valueOf(vOffset), Integer.valueOf(arrowHOffset) });
	}
	
	/**
	 * Window variant: no anchor, no dismissable flag, and 5000 is passed as the duration, against
	 * 15000 in the list variants.
	 */
	public void show()
	{
		String msg = MoSecurityApplication.getInstance().getString(stringResId);
		FloatGuideWindow.getInstance().show(MoSecurityApplication.getInstance(), vOffset, arrowHOffset, 5000L, msg);
	}
	
	public void show(int anchorId)
	{
		String msg = MoSecurityApplication.getInstance().getString(stringResId);
		FloatGuideList.getInstance().show(MoSecurityApplication.getInstance(), vOffset, arrowHOffset, 15000L, msg, dismissable, anchorId, viewType);
	}
	
	/**
	 * Shows the text of the given resId instead of the stored stringResId, keeping all other
	 * stored settings.
	 */
	public void showWithResId(int anchorId, int resId)
	{
		String msg = MoSecurityApplication.getInstance().getString(resId);
		FloatGuideList.getInstance().show(MoSecurityApplication.getInstance(), vOffset, arrowHOffset, 15000L, msg, dismissable, anchorId, viewType);
	}
	
	public static void enableTips()
	{
		dispatchShow(":TIPS_ENABLE", "default");
	}
	
	public static void disableTips()
	{
		dispatchShow(":TIPS_DISABLE", "default");
	}
	
	public static void disableTipsUpdate()
	{
		dispatchShow(":TIPS_DISABLE_UPDATE", "default");
	}
	
	/**
	 * All three enable/disable helpers come here with the "default" group; nothing happens when no
	 * configuration is registered for the view name.
	 */
	private static void dispatchShow(final String viewName, final String groupName)
	{
		TipsConfiguration cfg = FloatGuideTipManager.getInstance().getConfig(viewName, groupName);
		if (cfg != null)
			cfg.show();
	}

	public static void dispatchShow(final String viewName, final String groupName, int anchorId)
	{
		TipsConfiguration cfg = FloatGuideTipManager.getInstance().getConfig(viewName, groupName);
		if (cfg != null)
			cfg.show(anchorId);
	}
	
	public static void dispatchShowWithResId(final String viewName, final String groupName, int anchorId, int resId)
	{
		TipsConfiguration cfg = FloatGuideTipManager.getInstance().getConfig(viewName, groupName);
		if (cfg != null)
			cfg.showWithResId(anchorId, resId);
	}
}
