/*
 * Receives a float value each time it changes.
 */
package com.alterel.ui.widget;

public abstract interface FloatValueChangeListener {

	public abstract void onValueChanged(float value);
	
}
