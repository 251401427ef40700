/*
 * Main-looper handler for ThrottledDispatcher: message 30 calls the dispatcher's flush, and any
 * other message is ignored.
 */
package com.alterel.ui.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ThrottledHandler extends Handler
{
  final ThrottledDispatcher owner;

  ThrottledHandler(ThrottledDispatcher dispatcher, Looper looper)
  {
    super(looper);
    this.owner = dispatcher;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 30:
      this.owner.flush();
    default:
      return;
    }
  }
}
