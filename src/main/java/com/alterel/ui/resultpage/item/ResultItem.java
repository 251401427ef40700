/*
 * Abstract base for a result-page list item. Subclasses build the view in createView, while the
 * base holds page, position and group ids, ordering fields, and click and statistics state.
 * markClicked changes clickState from no to yes only once and then calls report, which copies the
 * item's fields into a ResultPageItemStat and sends it. Static members supply view-type ids,
 * scaled paddings and text sizes, and format and HTML helpers that return "" instead of throwing.
 */
package com.alterel.ui.resultpage.item;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import client.core.model.BaseEvent;
import com.alterel.functionactivity.stat.ResultPageItemStat;
import com.alterel.util.DensityUtil;

public abstract class ResultItem {
	
    /**
     * Copied into animDuration when each item is constructed, so a change affects only items
     * created after it.
     */
    public static int defaultShowDelay = 250;
	
	public int pageId;
	public int posId;
	public int groupId;
	public int showLine;
	public boolean attached;
	
	/**
	 * 该项已经被统计
	 */
	public boolean bound; 
	
	/**
	 * 用户是否点击中了按钮
	 */
	public int clickState;
	
	public boolean visible;

	private int animDuration = defaultShowDelay;

	public int layer = 1;
	
	public String label = "none";
	
	public int priority = 10000;
	
	public int sortOrder = 10000;
	
	public void setSelected(boolean select){
		selected = select;
	}

	private boolean selected;
	
	/**
	 * Only the first call reports. Later calls find clickState already INFOC_CLICK_YES and do
	 * nothing.
	 */
	public void markClicked(){
		if (clickState == INFOC_CLICK_NO)
		{
			clickState = INFOC_CLICK_YES;
			report(); 
		}
	}
	
	
	public abstract View createView(LayoutInflater inflater,View convertView);
	
	
	/**
	 * Each item reuses one reporter, and every report call sets all of its fields again.
	 */
	ResultPageItemStat reporter = new ResultPageItemStat();
	/**
	 * Sets bound before sending. groupId and contentId are always sent as 0, whatever the groupId
	 * field holds, and the policy is fixed at 250.
	 */
	public void report(){
		bound = true;
		reporter.setPosId(posId);
		reporter.setPageId(pageId);
		reporter.setContentId(0);
		reporter.setButtonClick(clickState);
		reporter
			 .setGroupId(0)
			 .setFirst(visible)
			 .setPolicy(250)
			 .setShowLine(showLine)
			 .report();
	}
	
    public int getCategory(BaseEvent ev){
    	return 0;
    }
    
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("["+getClass().getSimpleName()+" posid=" +posId).append("\n");
		buffer.append("   - pageid      ="+pageId).append("\n");
		buffer.append("   - priority    ="+priority).append("\n");
		buffer.append("   - groupid     ="+groupId).append("\n");
		buffer.append("   - showline    ="+showLine).append("\n");
		buffer.append("   - isclick     ="+clickState).append("\n");
		return buffer.toString();
	}

	/***
	 * 判断view 的tag 是否不是 tab 的class
	 * @param view
	 * @param tab
	 * @return
	 */
	protected boolean isTagMismatch(View view, Class tab){
		Object tag = view.getTag();
		if(tag==null||(tag!=null&&!tab.isInstance(tag)))
			return true;
		return false;
	}
	
	// view type ids
	static int idCounter = 0;
	final static int viewType1 	= ++idCounter;
	final static int viewType2 	= ++idCounter;
	public final static int viewType3 	= ++idCounter;
	public final static int viewType4 	= ++idCounter;
	public final static int viewType5 	= ++idCounter;
	public final static int viewType6 	= ++idCounter;
	public final static int viewType7   = ++idCounter;
	public final static int viewType8   = ++idCounter;
	final static int viewTypeCount 		= idCounter;

	public final static int itemPaddingSmall     		= DensityUtil.scaleWidth(7);
	public final static int itemPaddingTiny     		= DensityUtil.scaleHeight(7);
	public final static int itemPaddingMedium     		= DensityUtil.scaleWidth(13);
	public final static int itemPaddingMediumAlt     	= itemPaddingMedium;
	public final static int itemButtonWidth				= DensityUtil.scaleHeight(45);
	public final static int itemTextSizeLarge			= DensityUtil.scaleTextSize(18);
	public final static int itemTextSizeSmall			= DensityUtil.scaleHeight(15);
	public final static int itemTextSizeMedium			= DensityUtil.scaleTextSize(16);

	/**
	 * Half the screen width minus the small padding, computed once when the class loads.
	 */
	public final static int centerOffset = DensityUtil.getScreenWidth() / 2 - itemPaddingSmall;
	
	/**
	 * A bad pattern or mismatched arguments gives "" instead of an exception.
	 */
	public static String formatString(String format, Object... argList) {
		try {
			return String.format(format, argList);
		}
		catch (Exception e) {}
		return "";
	}

	/* HTML PARSER */
	public static CharSequence fromHtmlSafe(String text) {
		try {
			return Html.fromHtml(text);
		} catch (Exception e) {
		}
		return "";
	}

	/* HTML PARSER */
	public static CharSequence formatHtml(String text, String strContent, Object... argList) {
		try {
			text = String.format(strContent, argList);
		}
		catch (Exception e) {
		}
		return fromHtmlSafe(text);
	}

	/**
	 * The two clickState values that markClicked switches between.
	 */
	private static final int INFOC_CLICK_YES = 1;
	private static final int INFOC_CLICK_NO = 0;
	
}
