/*
 * Decides whether a share-guide dialog may appear and shows it. canShow refuses every type once a
 * share was clicked, refuses a type already shown, and allows the second dialog of a pair only
 * after the first. show checks the activity and that all three texts are non-empty, then marks the
 * type shown, opens PublicShareDialog with a lazily created dismiss listener and reports a show
 * event. currentType is shared with ShareDismissListener, which reads and clears it.
 */
package com.alterel.process.shareguide;

import android.app.Activity;
import android.text.TextUtils;

import com.alterel.prefs.AppPreferences;
import com.alterel.ui.widget.DismissCallback;
import com.alterel.ui.widget.PublicShareDialog;
import com.ixvatra.security.MoSecurityApplication;

public final class ShareGuideController
{
	private Activity activity;
	private DismissCallback dismissListener;
	/**
	 * Package-private so the dismiss listener can read it for stats and reset it to null.
	 */
	BoostShareData.DialogType currentType;

	public static boolean canShow(BoostShareData.DialogType type) {
		boolean result = false;
		if ((type != null) &&
				(!AppPreferences.getInstance(MoSecurityApplication.getInstance()).isBoostShareGuideDlgClicked()) &&
				(!ShareDialogFlags.isShown(type))) {
			// the second dialog of a pair is only offered after the first one was shown
			switch (type) {
				case ABNORMAL2:
					if (!ShareDialogFlags.isShown(BoostShareData.DialogType.ABNORMAL1)) {
						return result;
					}
					break;
                case AUTOSTART2:
                    if(!ShareDialogFlags.isShown(BoostShareData.DialogType.AUTOSTART1)) {
                        return result;
                    }
                    break;
                default:
					break;
			}
			result = true;
		}
		return result;
	}

	public ShareGuideController(Activity activity)
	{
		this.activity = activity;
	}

	public boolean show(ShareDialogContent content)
	{
		boolean result = false;
		// currentType is assigned here even when a later check fails and no dialog opens.
		do if((activity != null) && !activity.isFinishing() && (content != null) && ((currentType = content.getDialogType()) != null))
		{
			CharSequence buttonText = content.getButtonText();
			if(!TextUtils.isEmpty(buttonText))
			{
				CharSequence descText = content.getDescText();
				if(!TextUtils.isEmpty(descText))
				{
					CharSequence shareText = content.getShareText();
					if(!TextUtils.isEmpty(shareText))
					{
						// The type is marked before display, so canShow rejects it afterwards even
						// if the dialog closes without a share.
						ShareDialogFlags.markShown(currentType);
						ensureDismissListener();
						PublicShareDialog dialog = new PublicShareDialog();
						dialog.setShareResultListener(dismissListener);
						dialog.showShareDialog(activity, 7, 0, buttonText, descText, shareText.toString());
						ShareStatsCollector collector = new ShareStatsCollector();
						collector.recordCollectType(1);
						collector.recordScene(currentType);
						collector.report();
						result = true;
						break;
					}
				}
			}
		} while(false);
		return result;
	}

	private void ensureDismissListener()
	{
		if(dismissListener == null)
		{
			dismissListener = new ShareDismissListener(this);
		}
	}
}
