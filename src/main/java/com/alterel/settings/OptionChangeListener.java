/*
 * Callback for an option toggle, identified by its numeric id and carrying the new checked state.
 */
package com.alterel.settings;

public interface OptionChangeListener 
{
	public void onOptionChanged(int id, boolean checked);
}
