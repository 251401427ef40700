/*
 * On click, sends message 1 to the white-list adapter's handler, with the row index in arg1 and
 * the captured state in arg2; the handler does the work.
 */
package com.alterel.settings;

import android.os.Message;
import android.view.View;

class WhiteListItemClickListener implements View.OnClickListener {
    final JunkWhiteListAdapter adapter;
    final int index;
    final int state;
    
    WhiteListItemClickListener(JunkWhiteListAdapter _adapter, int _index, int _state) {
        adapter = _adapter;
        index = _index;
        state = _state;
    }
    
    public void onClick(View v) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = index;
        msg.arg2 = state;
        adapter.handler.sendMessage(msg);
    }
}
