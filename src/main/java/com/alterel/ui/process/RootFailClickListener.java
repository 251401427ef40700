/*
 * Positive-button handler of the root-failure dialog. With a ScanStateListener present, it records
 * pendingAction 2 and the click time in the shared static lastClickTime, then calls onFinish. With
 * no listener it only closes the dialog.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;
import com.ixvatra.security.main.ScanStateListener;

class RootFailClickListener implements android.view.View.OnClickListener {
    final ProcessDialogController controller;
    final ScanStateListener listener;
    final DialogBuilder builder;
    
    RootFailClickListener(
            ProcessDialogController controllerP, 
            ScanStateListener listenerP, 
            DialogBuilder builderP) {
        this.controller = controllerP;
        this.listener = listenerP;
        this.builder = builderP;
    }
    
    @Override
    public void onClick(View view)
    {
        if(null != this.listener)
        {
            // Both values are written before onFinish runs, so they are already set while the
            // listener handles completion.
            this.controller.pendingAction = 2;
            ProcessDialogController.lastClickTime = System.currentTimeMillis();
            this.listener.onFinish();
        }
        this.builder.dismiss();
        
    }
}
