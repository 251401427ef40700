/*
 * Groups references to one grid cell's thumbnail, play icon, duration text, check box, overlay and
 * container.
 */
package com.alterel.photomanager.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class PhotoGridViewHolder {
  ImageView thumbnail;
  ImageView playIcon;
  TextView durationText;
  ImageView checkBox;
  View overlay;
  FrameLayout container;
}
