/*
 * Scheduled by showTipConditionally; when it runs on the Timer's thread it calls hideTip and, for
 * a stop-task tip, sets the stop-task shown preference to false.
 */
package com.alterel.commonactivity;

import java.util.TimerTask;

class TipTimerTask extends TimerTask {
    
    final SystemDetailTip tip;
    
    final SystemDetailTip.TIP_TYPE tipType;
    
    TipTimerTask(SystemDetailTip tip, SystemDetailTip.TIP_TYPE type) {
        this.tip = tip;
        this.tipType = type;
    }
    
    @Override
    public void run() {
        tip.hideTip();
        if(SystemDetailTip.TIP_TYPE.TIP_TYPE_STOP_TASK == tipType){
            tip.tipPrefs.setStopTaskTipShown(false);
        }
    }

}
