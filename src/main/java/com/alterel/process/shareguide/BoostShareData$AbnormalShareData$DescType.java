package com.alterel.process.shareguide;

/**
 * Chooses which share-text template the abnormal dialog uses.
 */
public enum BoostShareData$AbnormalShareData$DescType
{
	FREQSTART,
	CPU
}
