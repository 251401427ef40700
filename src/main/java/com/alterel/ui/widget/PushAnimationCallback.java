/*
 * Callbacks for push up and push down starts, completions, progress, and moves up or down.
 */
package com.alterel.ui.widget;

public interface PushAnimationCallback {

  public void onPushUpComplete();
  
  public void onPushProgress(float progress);

  public void onPushDownComplete();
  
  public void onPushDownStart();
  
  public void onPushUpStart();
  
  public void onMoveUp();

  public void onMoveDown();

}
