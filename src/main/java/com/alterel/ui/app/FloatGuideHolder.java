/*
 * Carries the view and handler given to the constructor, alongside the FloatGuideList that owns
 * this holder.
 */
package com.alterel.ui.app;

import android.os.Handler;
import android.view.View;

class FloatGuideHolder
{
  final FloatGuideList owner;
  View view;
  Handler handler;

  public FloatGuideHolder(FloatGuideList list, View view, Handler handler)
  {
    this.owner = list;
    this.view = null;
    this.handler = null;

    this.view = view;
    this.handler = handler;
  }
}
