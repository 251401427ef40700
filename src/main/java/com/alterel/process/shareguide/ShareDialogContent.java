/*
 * Contract the controller reads: a dialog type plus button, description and share texts.
 */
package com.alterel.process.shareguide;

public interface ShareDialogContent extends ShareTextProvider
{
	BoostShareData.DialogType getDialogType();
	CharSequence getButtonText();
	CharSequence getDescText();
}
