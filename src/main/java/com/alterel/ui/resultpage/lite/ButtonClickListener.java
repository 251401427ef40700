/*
 * Relays a click: onClick ignores the clicked view and calls performClick on the target view, so
 * the target's own click handler runs.
 */
package com.alterel.ui.resultpage.lite;

import android.view.View;

class ButtonClickListener
  implements View.OnClickListener
{
  final OneIconResultItem item;
  final View target;

  ButtonClickListener(OneIconResultItem item, View target)
  {
    this.item = item;
    this.target = target;
  }
  
  @Override
  public void onClick(View v)
  {
    this.target.performClick();
  }
}
