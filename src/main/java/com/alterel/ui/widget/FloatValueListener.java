/*
 * Receives float progress values as they are reported.
 */
package com.alterel.ui.widget;

public abstract interface FloatValueListener
{
    public abstract void onProgress(float value);
}
