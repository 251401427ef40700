/*
 * Receives color and progress updates and index changes from ColorBackLayout.
 */
package com.alterel.ui.widget;

public interface ColorBackLayoutListener
{
  public abstract void onColorsUpdated(int[] colors, int progress, int rounded);

  public abstract void onIndexChanged(int value);
}
