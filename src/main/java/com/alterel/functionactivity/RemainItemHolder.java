/*
 * Holds the name, icon and size views of one leftover-app row, plus the adapter that created it.
 */
package com.alterel.functionactivity;

import android.widget.ImageView;
import android.widget.TextView;

public final class RemainItemHolder
{
  public TextView nameView = null;
  public ImageView iconView = null;
  public TextView sizeView = null;
  
  public RemainItemHolder(RemainAppAdapter outer)
  { 
    outer_ = outer;
  }
  
  final RemainAppAdapter outer_;
}
