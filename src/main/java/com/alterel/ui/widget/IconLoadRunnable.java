package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;

/**
 * Loads up to four package icons under the view's lock, then redraws.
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
  // The list is replaced while the lock is held, so drawing code that synchronises on the view
  // never sees it half filled.
  synchronized (this.iconView) {
    this.iconView.icons = new ArrayList();

    int count = 0;
    for (String pack : (ArrayList<String>) this.iconView.packageNames) { 
      Context context = MoSecurityApplication.getInstance().getApplicationContext();
      Bitmap bitmap = this.iconView.loadIcon(context, pack);

      if (bitmap != null) {
        this.iconView.icons.add(bitmap);
      }

      count++;
      // Stops after four packages have been tried. Failed loads still count toward the four.
      if (count > 3) {
        break;
      }
    }
    this.iconView.postInvalidate();
  }
}
}
