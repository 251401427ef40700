/*
 * Builds the main rows of the result page for junk, memory and temperature results and binds them
 * into the shared row holder. Static factories fill the private fields and return null when there
 * is nothing to report. onInflateContent later reads those fields to pick the icon branch and to
 * style the value text. setColoredText enlarges and tints the first number in that text.
 */
package com.alterel.ui.resultpage.lite;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.widget.CircleColorAnimator;
import com.alterel.util.DensityUtil;
import com.alterel.util.TemperatureUtil;
import com.ixvatra.security.MoSecurityApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultMainItem extends MainResultItem
{
	private String valueText = "";
	private String titleText = "";
	private String descriptionText = "";
	private Drawable background = null;
	private boolean showIcon = false;

	private int iconType;
	private int iconResId;
	private String iconTag;

	//used for non-icon 
	private int progress = 0;
	/**
	 * Matches a run of digits, then optional dots, then optional digits, e.g. "12.5" in "12.5 MB".
	 * Only the first match in a string is styled.
	 */
	private static Pattern numberPattern = Pattern.compile("([0-9]+[.]*[0-9]*)");
	/**
	 * Only createCoolItem sets this, to the temperature drop. At zero or below, the value text
	 * loses its compound drawables.
	 */
	private int count = 0;
	public int[] rgbColor = {44, 100, 217};

	public ResultMainItem()
	{
	}

	@Override
	public void onInflateContent(LayoutInflater inflater)
	{
		holder.animator.setDisplayedChild(0);
		holder.normalButton.setVisibility(View.GONE);
    	holder.normalTitle.setText(titleText);
    	holder.fourIcons.setVisibility(View.GONE);

    	if (!TextUtils.isEmpty(descriptionText))
    	{
    		holder.normalContent.setVisibility(View.VISIBLE);
    		holder.normalContent.setText(descriptionText);

    	}else {
    		holder.normalContent.setVisibility(View.GONE);
    	}

    	// An empty value leaves rightText's visibility and text as they were.
    	if (!TextUtils.isEmpty(valueText))
    	{
    		holder.rightText.setVisibility(View.VISIBLE);
    		setColoredText(valueText, holder.rightText);
    	}

    	// Junk and process items keep count at 0, so their value never shows compound drawables.
    	if (count <= 0) {
    		holder.rightText.setCompoundDrawables(null, null, null, null);
    	} 

    	// A background takes priority over showIcon. Note that normalIcon is not made visible
    	// here.
    	if (background != null) {
    		holder.normalIcon.setBackgroundDrawable(background);
        	holder.normalPercentIcon.setVisibility(View.GONE);
        	holder.boostIcon.setVisibility(View.GONE);

    	} else if (showIcon) {
    		holder.normalIcon.setVisibility(View.GONE);
        	holder.normalPercentIcon.setVisibility(View.GONE);

        	// removeAllViews drops any ResultIcon left by an earlier bind, so only one icon fills
        	// boostIcon.
        	holder.boostIcon.setVisibility(View.VISIBLE);
        	holder.boostIcon.removeAllViews();
        	holder.boostIcon.addView(
        		new ResultIcon(
        				MoSecurityApplication.getInstance(), 
        				iconType, 
        				iconResId, 
        				iconTag),
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT);

    	} 
    	else {
    		holder.normalIcon.setVisibility(View.GONE);
        	holder.boostIcon.setVisibility(View.GONE);

        	holder.normalPercentIcon.setVisibility(View.VISIBLE);
    		holder.normalPercentIcon.setProgress(progress);
    	}
    	
    	// The row height is fixed at 74 dp, converted to pixels for the current density.
    	DensityUtil.setLayoutParams(holder.normalRoot, 
    			-3, DensityUtil.dpToPx(74.0f));
	}

	/**
	 * Returns null when no junk was found, so callers must handle null. Otherwise the value is the
	 * formatted byte size, shown beside the junk icon.
	 */
	public static ResultItem createJunkItem(long junk)
	{
		ResultMainItem item = null;
		if (junk == 0)
		{
			item = null;
		} else {
			item = new ResultMainItem();
			
			item.showIcon = true;
			item.iconType = 1;
			item.iconResId = R.drawable.cm_home_icon_junk;
			item.titleText = MoSecurityApplication.getInstance().getResources().getString(
					R.string.result_main_junk);
			item.valueText = CommonUtils.formatSize(junk);
			item.posId = 4100;
		}
		return item;
	}

	/**
	 * Follows the same pattern as the junk row: null for zero usage, otherwise the formatted
	 * memory amount beside the rocket icon.
	 */
	public static ResultItem createProcessItem(long memoryUsage)
    {
		ResultMainItem item = null;
		if (memoryUsage == 0)
		{
			item = null;
		} else {
			item = new ResultMainItem();
			item.titleText = MoSecurityApplication.getInstance().getResources().getString(
					R.string.result_main_process);
			item.showIcon = true;
			item.iconType = 1;
			item.posId = 4003;
			item.iconResId = R.drawable.cm_home_icon_rocket;
			item.valueText = CommonUtils.formatMemory(memoryUsage);
		}
        return item;
    }

	/**
	 * Returns null only when both numbers are zero. A positive drop shows the drop with the r1
	 * title. Zero or a rise shows the resulting temperature with the r2 title, and count keeps the
	 * drop.
	 */
	public static ResultItem createCoolItem(int tempDelta, int afterTemp) {

		ResultMainItem result = null;
		if (tempDelta == 0 && afterTemp == 0) {
			return null;
		} else {
			
			result = new ResultMainItem();


			String percent = 
					(TemperatureUtil.isFahrenheitRegion() ? 
							TemperatureUtil.toFahrenheitIfNeeded(afterTemp) : afterTemp) + 
							TemperatureUtil.getTemperatureUnit();	
					
			// A difference is converted with the 9/5 factor alone, without the 32 offset. A drop
			// of 3 becomes 27/5 = 5.4, which rounds to 5.
			String deltaTemp = 
					(TemperatureUtil.isFahrenheitRegion() ? 
							Math.round(tempDelta * 9 / 5f) : tempDelta) + 
							TemperatureUtil.getTemperatureUnit();
					
			result.valueText = (tempDelta <= 0 ? percent : deltaTemp) ;
			result.titleText = (tempDelta <= 0 
								? MoSecurityApplication.getInstance().
									  getResources().getString(R.string.result_main_cool_r2)
								: MoSecurityApplication.getInstance().
									  getResources().getString(R.string.result_main_cool_r1));
			result.showIcon = true;
			result.iconType = 1;
			result.iconResId = R.drawable.boost_cpu_icon;
			result.count = tempDelta;
			result.posId = 4004;
		}
		return result;
	}
    
    /**
     * Tints the first number of src light green and sets it to 22 dip, clears the target's
     * background, then sets the spanned text. An empty src leaves the target untouched.
     */
    protected void setColoredText(String src, TextView target)
    {
    	int[] rgb = CircleColorAnimator.LIGHT_GREEN;

    	
    	if (!TextUtils.isEmpty(src))
		{
			
	    	Matcher m = numberPattern.matcher(src);
			
	    	SpannableString spanString = new SpannableString(src);
	    	
			if (m.find()) 
			{
				spanString.setSpan(
						new ForegroundColorSpan(
								Color.argb(255, rgb[0], rgb[1], rgb[2])), 
								m .start(), m.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				spanString.setSpan(new AbsoluteSizeSpan(22, true), 
						m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			target.setBackgroundResource(0);
	    	target.setText(spanString);
		}
    }
    
    
}
