/*
 * Acts on the bottom button according to the fragment's buttonState. State 0 stops the scan and
 * finishes a clean already begun, 1 starts a clean or closes an open popup, and 2 leaves the
 * activity; any other state does nothing.
 */
package com.alterel.functionfragment;

import android.view.View;

import com.alterel.util.DebugLog;

class JunkBottomButtonListener implements View.OnClickListener {
  final JunkStandardFragment fragment;

  JunkBottomButtonListener(JunkStandardFragment f) {
    fragment = f;
  }

  @Override
  public void onClick(View v) {
    switch (fragment.buttonState) {
      case 0:
        DebugLog.log("JEW_Wrapper", "onClick CANCEL: s 0 notifyStop");
        fragment.junkEngine.stopScan();
        if (fragment.cleanStarted) {
          fragment.sendCleanFinish();
        }
        break;
      case 1:
        // A showing popup is only dismissed on this tap, and the clean starts on a later tap once
        // popupBuilder is null.
        if (fragment.popupBuilder == null) {
          fragment.startClean();
        } else if (fragment.popupBuilder.isWindowShowing()) {
          fragment.popupBuilder.dismiss();
          fragment.popupBuilder = null;
        } else {
          fragment.startClean();
          fragment.popupBuilder = null;
        }
        break;
      case 2:
        fragment.activity.exitActivity();
        break;
      default:
        break;
    }
  }
}
