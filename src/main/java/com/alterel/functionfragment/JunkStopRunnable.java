/*
 * Calls the fragment's startClean when run, so posting it lets a clean start later from a handler.
 */
package com.alterel.functionfragment;

class JunkStopRunnable implements Runnable {
  final JunkStandardFragment fragment;

  JunkStopRunnable(JunkStandardFragment f) {
      fragment = f;
  }

  @Override
  public void run() {
      fragment.startClean();
  }
}
