package com.alterel.ui.app;

import android.view.View;

/**
 * Click handler bound to one list position, so each row gets its own instance.
 */
class ApkChildCheckListener implements View.OnClickListener
{
  final ApkExpandableListAdaptor adaptor;
  final int position;

  ApkChildCheckListener(ApkExpandableListAdaptor adaptor, int position)
  {
    this.adaptor = adaptor;
    this.position = position;
  }

  @Override
  public void onClick(View argView) {
    // Toggles the checked state of the item at this position
    this.adaptor.setGroupChecked(this.position, !this.adaptor.isGroupChecked(this.position));
  }
}
