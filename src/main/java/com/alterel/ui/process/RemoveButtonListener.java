/*
 * Turns a click on a row's remove button into message 1 on the adapter's clickHandler, with the
 * group position in arg1 and the child position in arg2.
 */
package com.alterel.ui.process;

import android.os.Message;
import android.view.View;

//ButtonMonitor Handler
class RemoveButtonListener implements View.OnClickListener{
    final int groupPosition;
    final int childPosition;
    final ProcessWhiteListAdapter adapter;

    RemoveButtonListener(ProcessWhiteListAdapter adapter, int groupPosition, int childPosition){
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
    @Override
    public void onClick(View v){
        // The positions are fixed when the listener is built, so a listener kept after rows shift
        // still reports its old positions.
        Message msg = Message.obtain();
        msg.what = 1; //ItemRemove
        msg.arg1 = groupPosition;
        msg.arg2 = childPosition;
        adapter.clickHandler.sendMessage(msg);
    }
}
