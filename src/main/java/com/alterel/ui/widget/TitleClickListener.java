/*
 * Any click on the title toggles the title layout's menu.
 */
package com.alterel.ui.widget;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

    final MainPageTitleLayout layout;

    TitleClickListener(MainPageTitleLayout _layout) {
        layout = _layout;
    }

    @Override
    public void onClick(View v) {
        layout.toggleMenu();
    }

}
