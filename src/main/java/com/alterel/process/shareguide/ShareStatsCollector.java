/*
 * Builds one stats record under a fixed report name. collecttype is 1 for a show and 2 for a share
 * click, as the controller and dismiss listener set it; scene maps the dialog type to 1–4, and
 * click maps the share channel to 1–6. reset zeroes all three fields.
 */
package com.alterel.process.shareguide;

import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.ui.widget.PublicShareDialog;

public final class ShareStatsCollector extends BaseStatsReporter
{
	public ShareStatsCollector()
	{
		super("cmlite_share_data");
	}

	public void recordCollectType(int type)
	{
		put("collecttype", type);
	}

	public void recordScene(BoostShareData.DialogType type)
	{
		if(type != null)
		{
			int scene = -1;
			switch (type)
			{
				case ABNORMAL1:
					scene = 1;
					break;
				case ABNORMAL2:
					scene = 2;
					break;
				case AUTOSTART1:
					scene = 3;
					break;
				case AUTOSTART2:
					scene = 4;
					break;
			}
			if(scene >= 0)
			{
				put("scene", scene);
			}
		}
	}

	public void recordClick(PublicShareDialog.DialogDismissReason reason)
	{
		if(reason != null)
		{
			int value = -1;
			switch (reason)
			{
				case SHARE_WX:
					value = 1;
					break;
				case SHARE_WX_GROUP:
					value = 2;
					break;
				case SHARE_WEIBO_SINA:
					value = 3;
					break;
				case SHARE_WEIBO_TX:
					value = 4;
					break;
				case SHARE_QQ:
					value = 5;
					break;
				case SHARE_QZONE:
					value = 6;
					break;
			}
			// SHARE_UNKNOWN and any other unmapped reason leave value at -1, so no click field is
			// put.
			if(value >= 0)
			{
				put("click", value);
			}
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		this.put("collecttype", 0);
		this.put("scene", 0);
		this.put("click", 0);
	}

	@Override
	protected void onReport()
	{
		super.onReport();
		this.flush();
	}

	private void flush()
	{
	}
}
