/*
 * Caches one row's child views so createView looks them up once at inflation and reuses them
 * through the view's tag.
 */
package com.alterel.ui.resultpage.lite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.ui.resultpage.item.FourIconView;
import com.alterel.ui.resultpage.item.SpecialPercentCircleView;

class ResultViewHolder
{
  TextView button;
  View divider;
  FourIconView icons;
  ImageView icon;
  SpecialPercentCircleView percentIcon;
  TextView summary;
  TextView title;
}
