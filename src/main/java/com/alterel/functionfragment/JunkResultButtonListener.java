/*
 * On a tap of the result page's bottom button, reports an event with page and button ids through
 * the KInfocReporter singleton, then exits the activity.
 */
package com.alterel.functionfragment;

import android.view.View;

import com.alterel.kinfoc.KInfocReporter;

class JunkResultButtonListener implements View.OnClickListener {
    final JunkStandardFragment fragment;
  JunkResultButtonListener(JunkStandardFragment f) {
      fragment = f;
  }

  @Override
  public void onClick(View v) {
    KInfocReporter.getInstance().reportData("cm_resultpage_bottombutton", "pageid=1&bottombutton=1");
    fragment.activity.exitActivity();
  }
}
