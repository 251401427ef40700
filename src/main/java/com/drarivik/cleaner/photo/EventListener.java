/*
 * Callback that receives an event code and an untyped payload.
 */
package com.drarivik.cleaner.photo;

public interface EventListener {

  /**
   * new Event.
   */
  abstract public void onEvent(int which, Object object);

}
