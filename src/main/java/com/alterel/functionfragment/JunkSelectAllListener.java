/*
 * On a tap, asks the fragment's result view to show itself over the fragment's activity, passing
 * the flag true.
 */
package com.alterel.functionfragment;

import android.view.View;

class JunkSelectAllListener implements View.OnClickListener {
  final JunkStandardFragment fragment;
  JunkSelectAllListener(JunkStandardFragment f) {
      fragment = f;
  }

  @Override
  public void onClick(View v) {
      fragment.resultView.show(fragment.activity, true);
  }
}
