/*
 * Stops a running junk scan from a dialog button. It zeroes the shared scan start time, asks the
 * fragment's engine to stop, then runs the shell input command to inject key event 4 as a back
 * press.
 */
package com.alterel.functionfragment;

import android.content.DialogInterface;

import com.alterel.util.DebugLog;

import java.io.IOException;

class BackKeyEmulateClickListener implements DialogInterface.OnClickListener {
    final JunkStandardFragment fragment;
    
    BackKeyEmulateClickListener(JunkStandardFragment f) {
        fragment = f;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        JunkStandardFragment.scanStartTime = 0L;
        DebugLog.log("JEW_Wrapper", "onKeyDown: s 0 notifyStop");
        fragment.junkEngine.stopScan();
        try {
            // emulate a back key press
            Runtime.getRuntime().exec("input keyevent 4");
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
}
