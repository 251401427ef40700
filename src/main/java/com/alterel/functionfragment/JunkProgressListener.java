/*
 * Forwards scan progress to the fragment's UI handler as message 44 with the progress in arg1, and
 * drops updates once the result page is shown.
 */
package com.alterel.functionfragment;

import com.ixvatra.security.util.ProgressCallback;

class JunkProgressListener implements ProgressCallback {
  final JunkStandardFragment fragment;

  JunkProgressListener(JunkStandardFragment f) {
      fragment = f;
  }

  @Override
  public void onProgress(int progress) {
      if (!fragment.resultPageShown) {
          fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(44, progress, 0));
      }
  }

}
