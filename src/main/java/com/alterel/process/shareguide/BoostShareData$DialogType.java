package com.alterel.process.shareguide;

/**
 * Each value also maps to a bit in ShareDialogFlags and a scene number in ShareStatsCollector.
 */
public enum BoostShareData$DialogType
{
	ABNORMAL1,
	ABNORMAL2,
	AUTOSTART1,
	AUTOSTART2
}
