/*
 * Mirrors a compound button's checked state into the enabled flag of the item holder given at
 * construction, so the holder follows the toggle.
 */
package com.alterel.process.abnormaldetection;

import android.widget.CompoundButton;

class AbnormalCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final AbnormalDetectionAdapter owner;
	final AbnormalItemHolder data;

	AbnormalCheckListener(AbnormalDetectionAdapter owner, AbnormalItemHolder data)
	{
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		data.enabled = isChecked;
	}
}
