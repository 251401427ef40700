/*
 * Handles the share dialog closing. Any share-channel reason marks the guide as clicked, which
 * stops canShow from offering further dialogs, and reports a click event with the current scene.
 * Every non-null reason then clears the controller's current type.
 */
package com.alterel.process.shareguide;

import com.alterel.prefs.AppPreferences;
import com.alterel.ui.widget.DismissCallback;
import com.alterel.ui.widget.PublicShareDialog;
import com.ixvatra.security.MoSecurityApplication;

class ShareDismissListener implements DismissCallback
{
	final ShareGuideController controller;

	ShareDismissListener(ShareGuideController controller)
	{
		super();
		this.controller = controller;
	}

	@Override
	public void onDismiss(PublicShareDialog.DialogDismissReason reason)
	{
		if(reason != null)
		{
			switch(reason)
			{
				case SHARE_UNKNOWN:
				case SHARE_WX:
				case SHARE_WX_GROUP:
				case SHARE_WEIBO_SINA:
				case SHARE_WEIBO_TX:
				case SHARE_QQ:
				case SHARE_QZONE:
					AppPreferences.getInstance(MoSecurityApplication.getInstance()).setBoostShareGuideDlgClicked();
					ShareStatsCollector collector = new ShareStatsCollector();
					collector.recordCollectType(2);
					// The scene has to be read before currentType is cleared below.
					collector.recordScene(controller.currentType);
					collector.recordClick(reason);
					collector.report();
					break;
			}
			controller.currentType = null;
		}
	}
}
