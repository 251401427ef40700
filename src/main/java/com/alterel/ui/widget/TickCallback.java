/*
 * Receives a notification on each animation tick.
 */
package com.alterel.ui.widget;

public abstract interface TickCallback
{
  public abstract void onTick();
}
