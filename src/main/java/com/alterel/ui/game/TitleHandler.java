package com.alterel.ui.game;

import android.os.Handler;
import android.os.Message;

class TitleHandler extends Handler {

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * created on a thread that has one.
     */
    TitleHandler(GameBoxTitleLayout titleLayout) {
        this.layout = titleLayout;
    }

    @Override
    public void handleMessage(Message message) {
        // Only message 1 is handled; it lets TitleScrollTouchListener dismiss the guide popup, and
        // every other message is ignored.
        switch (message.what) {
        	case 1:
        		layout.guideDismissable = true;
        	break;
        }
    }

    final GameBoxTitleLayout layout;
}
