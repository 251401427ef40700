/*
 * On a view click, its only effect is asking the junk fragment to dismiss its popup.
 */
package com.alterel.functionfragment;

import android.view.View;

class JunkRefreshClickListener implements View.OnClickListener {
    final JunkStandardFragment fragment;
    
    JunkRefreshClickListener(JunkStandardFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissPopup();
    }
}
