/*
 * Records in one preference integer which share dialog types have already been shown, one bit per
 * type, through isShown and markShown.
 */
package com.alterel.process.shareguide;

import com.alterel.prefs.AppPreferences;
import com.ixvatra.security.MoSecurityApplication;

final class ShareDialogFlags
{
	public static boolean isShown(BoostShareData.DialogType type)
	{
		// A null type counts as not shown.
		return (type != null) && (AppPreferences.getInstance(MoSecurityApplication.getInstance()).getBoostShareGuideDlgShowed() & flagOf(type)) != 0;
	}

	public static void markShown(BoostShareData.DialogType type)
	{
		if(type != null)
		{
			AppPreferences prefs = AppPreferences.getInstance(MoSecurityApplication.getInstance());
			// OR keeps the bits of earlier types; for example, a mask of 1 after ABNORMAL1, then
			// marking AUTOSTART1, gives 1 | 4 = 5.
			prefs.setBoostShareGuideDlgShowed((prefs.getBoostShareGuideDlgShowed() | flagOf(type)));
		}
	}

	// one bit per dialog type in the stored "shown" mask
	private static int flagOf(BoostShareData.DialogType type)
	{
		int flag = 0;
		if(type != null)
		{
			switch(type)
			{
				case ABNORMAL1:
					flag = 1;
					break;
				case ABNORMAL2:
					flag = 2;
					break;
				case AUTOSTART1:
					flag = 4;
					break;
				case AUTOSTART2:
					flag = 8;
					break;
			}
		}
		return flag;
	}
}
