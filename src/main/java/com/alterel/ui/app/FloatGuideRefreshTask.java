/*
 * Runnable that calls hideAll on the FloatGuideList it was built with.
 */
package com.alterel.ui.app;

class FloatGuideRefreshTask
  implements Runnable
{
  final FloatGuideList owner;

  FloatGuideRefreshTask(FloatGuideList list)
  {
    this.owner = list;
  }

  @Override
  public void run() {
    this.owner.hideAll();
  }
}
