/*
 * Supplies the share dialog texts for the two autostart dialog types: a fixed share string, a
 * button label per type, and for AUTOSTART2 a description that embeds a count set through
 * setCount. ShareGuideController.show reads all of these and shows nothing when any of them is
 * empty.
 */
package com.alterel.process.shareguide;

import android.content.Context;
import android.text.Html;

import com.alterel.lite.R;
import com.alterel.process.abnormaldetection.AbnormalDetectionTextHelper;
import com.ixvatra.security.MoSecurityApplication;

public final class AutostartShareData implements ShareDialogContent
{
	private final BoostShareData.DialogType dialogType;
	private int count;

	public AutostartShareData(BoostShareData.DialogType type)
	{
		dialogType = type;
	}

	@Override
	public BoostShareData.DialogType getDialogType()
	{
		return dialogType;
	}

	@Override
	public CharSequence getShareText()
	{
		return MoSecurityApplication.getInstance().getString(R.string.boost_share_dialog_share_text_autostart);
	}

	@Override
	public CharSequence getButtonText()
	{
		Context context = MoSecurityApplication.getInstance();
		String text = null;
		// Only the autostart types get a label; for ABNORMAL1 or ABNORMAL2 this returns null and
		// show() declines the dialog.
		switch(this.dialogType)
		{
			case AUTOSTART1:
				text = context.getString(R.string.boost_share_dialog_btn_text_autostart1);
				break;
			case AUTOSTART2:
				text = context.getString(R.string.boost_share_dialog_btn_text_autostart2);
				break;
		}
		return text;
	}

	@Override
	public CharSequence getDescText()
	{
		CharSequence text = null;
		Context context = MoSecurityApplication.getInstance();
		switch(this.dialogType)
		{
			case AUTOSTART1:
				text = context.getString(R.string.boost_share_dialog_desc_text_autostart1);
				break;
			case AUTOSTART2:
				// With the default count of zero, or a negative one, the description stays null,
				// so setCount has to be called before show().
				if(this.count > 0)
				{
					text = Html.fromHtml(context.getString(R.string.boost_share_dialog_desc_text_autostart2, AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(this.count))));
				}
				break;
		}
		return text;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
