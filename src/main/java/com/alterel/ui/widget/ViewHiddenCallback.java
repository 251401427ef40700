/*
 * Receives a view once ViewSlideAnimator has finished hiding it.
 */
package com.alterel.ui.widget;

import android.view.View;

public abstract interface ViewHiddenCallback
{
  public abstract void onHidden(View view);
}
