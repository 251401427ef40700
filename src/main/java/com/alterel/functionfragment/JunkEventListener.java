/*
 * Maps strategy events onto the junk fragment: type 4 reports a button-type-7 click and type 5 a
 * button-type-8 click. Type 6 deletes the item whose group and child positions arrive in arg1 and
 * arg2. Junk item callbacks and all other types are ignored.
 */
package com.alterel.functionfragment;

import com.alterel.eventstrategy.StrategyEventListener;
import com.drarivik.cleaner.bean.JunkFileInfo;

class JunkEventListener implements StrategyEventListener {
    final JunkStandardFragment fragment;
    
    JunkEventListener(JunkStandardFragment f) {
        fragment = f;
    }
    
    @Override
    public void onJunkItem(JunkFileInfo info) {
    }
    
    @Override
    public void onEvent(int type, int arg1, int arg2, Object data) {
        switch(type){
        case 4:
            JunkButtonStats.reportButtonClick(
                    true, JunkButtonStats.BUTTON_TYPE_7);
            break;
        case 5:
            JunkButtonStats.reportButtonClick(
                    true, JunkButtonStats.BUTTON_TYPE_8);
            break;
        case 6:
            fragment.deleteItem(arg1, arg2);
            break;
        default:
            break;
        }
    
    }
}
