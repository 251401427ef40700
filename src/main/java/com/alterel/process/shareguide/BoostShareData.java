/*
 * Holds the dialog type enum used across the share-guide code, plus the content provider for the
 * two abnormal-detection dialogs. AbnormalShareData is filled through setDescType, setText and
 * optionally setMultiple before ShareGuideController.show reads its texts. The share text comes
 * from a format string chosen by the description kind and by plurality, while the ABNORMAL2
 * description pulls a result-page count from AppPreferences.
 */
package com.alterel.process.shareguide;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.process.abnormaldetection.AbnormalDetectionTextHelper;
import com.ixvatra.security.MoSecurityApplication;

public final class BoostShareData
{

    public enum DialogType
    {
    	ABNORMAL1,
    	ABNORMAL2,
    	AUTOSTART1,
    	AUTOSTART2
    }

    public final static class AbnormalShareData implements ShareDialogContent
    {
    	private final DialogType dialogType;
    	private DescType descType;
    	private String text;
    	private boolean multiple;

    	public AbnormalShareData(DialogType type)
    	{
    		dialogType = type;
    	}

    	@Override
    	public DialogType getDialogType()
    	{
    		return dialogType;
    	}

    	@Override
    	public CharSequence getShareText()
    	{
    		String text = null;
    		// The do-while(false) runs once and lets each break leave early; autostart types and a
    		// missing descType or text all return null, which makes show() skip the dialog.
    		do switch(dialogType)
    		{
    			case AUTOSTART1:
    			case AUTOSTART2:
    				text = null;
    				break;
    			default:
    			if(descType == null || TextUtils.isEmpty(this.text))
    				break;
    			Context context = MoSecurityApplication.getInstance();
    			switch (descType) {
    				case FREQSTART:
    					// multiple selects the plural variant of the template, and this.text fills
    					// its format argument.
    					text = context.getString(multiple ? R.string.boost_share_dialog_share_text_abnormal_freqstart_multiple : R.string.boost_share_dialog_share_text_abnormal_freqstart, this.text);
    					break;
    				case CPU:
    					text = context.getString(multiple ? R.string.boost_share_dialog_share_text_abnormal_cpu_multiple : R.string.boost_share_dialog_share_text_abnormal_cpu, this.text);
    					break;
    			}
    		} while(false);
    		return text;
    	}

    	@Override
    	public CharSequence getButtonText()
    	{
    		return MoSecurityApplication.getInstance().getString(R.string.boost_share_dialog_btn_text_abnormal);
    	}

    	@Override
    	public CharSequence getDescText()
    	{
    		Context context = MoSecurityApplication.getInstance();
    		CharSequence text = null;
    		switch(dialogType)
    		{
    			case ABNORMAL1:
    				text = context.getString(R.string.boost_share_dialog_desc_text_abnormal1);
    				break;
    			case ABNORMAL2:
    				// The count is read from stored preferences rather than from a setter; zero
    				// leaves the description null.
    				int count = AppPreferences.getInstance(context).getBoostShareGuideAbnormalResultpageTimes();
    				if(count > 0)
    				{
    					text = Html.fromHtml(context.getString(R.string.boost_share_dialog_desc_text_abnormal2, AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(count))));
    				}
    				break;
    		}
    		return text;
    	}

    	public void setDescType(DescType type)
    	{
    		descType = type;
    	}

    	public void setText(String text)
    	{
    		this.text = text;
    	}

    	/**
    	 * Once set, the flag cannot be cleared on this instance.
    	 */
    	public void setMultiple()
    	{
    		multiple = true;
    	}

    	public enum DescType
    	{
    		FREQSTART,
    		CPU
    	}
    }
}
