/*
 * Turns a click on an image slot into onPickImage with the slot's view id, and is skipped when no
 * listener is attached.
 */
package com.alterel.functionfragment;

import android.view.View;

class FeedbackAddClickListener implements View.OnClickListener {
    final FeedbackAddView addView;
    
    FeedbackAddClickListener(FeedbackAddView v) {
        addView = v;
    }

    @Override
    public void onClick(View v){
        if(addView.operListener !=null){
            addView.operListener.onPickImage(addView.getId());
        }
    }
}
