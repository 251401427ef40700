/*
 * Runs on the fragment's UI handler and copies the callback's accumulated size, passed through
 * capToMaxSize, into the adapter's totalSize; with no adapter it does nothing.
 */
package com.alterel.functionfragment;

class JunkSizeUpdateRunnable implements Runnable {
  final JunkSizeCallback owner;

  JunkSizeUpdateRunnable(JunkSizeCallback o) { owner = o; }

  @Override
  public void run() {
    if (owner.fragment.junkGroupAdapter != null) {
      owner.fragment.junkGroupAdapter.totalSize = owner.fragment.capToMaxSize(owner.accumulatedSize);
    }
  }
}
