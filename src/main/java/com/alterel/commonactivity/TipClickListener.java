/*
 * Removes the shared tip window at once when it is tapped, if it is still attached, and for a
 * stop-task tip sets the stop-task shown preference to false. A failed removal is printed and does
 * not stop the preference update.
 */
package com.alterel.commonactivity;

import android.view.View;

class TipClickListener implements View.OnClickListener {

    final SystemDetailTip tip;
    
    final SystemDetailTip.TIP_TYPE tipType;
   
    TipClickListener(SystemDetailTip tip, SystemDetailTip.TIP_TYPE type) {
        this.tip = tip;
        this.tipType = type;
    }
    
    @Override
    public void onClick(View v) {
        if(tip.tipView.getParent()!= null) {
            try {
                tip.windowManager.removeViewImmediate(tip.tipView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (SystemDetailTip.TIP_TYPE.TIP_TYPE_STOP_TASK == tipType) {
                tip.tipPrefs.setStopTaskTipShown(false);
            }
        }
    }
    
}
