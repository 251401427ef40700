/*
 * Icon loading runs outside the locks. Only the copy of packageNames and the swap of icons hold
 * the IconView's monitor.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;

/**
 * Loads up to four package icons, swaps them in under the view's lock, then redraws.
 */
class IconLoadRunnable
implements Runnable
{
final IconView iconView;

IconLoadRunnable(IconView iconView)
{
  this.iconView = iconView;
}

@Override
public void run()
{
  ArrayList<String> names;
  synchronized (this.iconView) {
    // A snapshot, so the list can change while icons load without disturbing the loop.
    names = new ArrayList<String>((ArrayList<String>) this.iconView.packageNames);
  }
  ArrayList loaded = new ArrayList();
  {

    int count = 0;
    for (String pack : names) { 
      Context context = MoSecurityApplication.getInstance().getApplicationContext();
      Bitmap bitmap = this.iconView.loadIcon(context, pack);

      if (bitmap != null) {
        loaded.add(bitmap);
      }

      count++;
      // The counter counts names tried, not icons found. Four names are tried even when some
      // return null, so fewer than four icons can result.
      if (count > 3) {
        break;
      }
    }
  }
  synchronized (this.iconView) {
    this.iconView.icons = loaded;
  }
  this.iconView.postInvalidate();
}
}
