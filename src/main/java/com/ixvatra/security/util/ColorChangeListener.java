/*
 * Called with each opaque colour that a fade or a level change produces.
 */
package com.ixvatra.security.util;

/**
 * Receives each colour an AnimationController steps through.
 */
public interface ColorChangeListener {
	void onColorChanged(int color);
}
