/*
 * Once the slide helper reports its layout is ready, this asks the activity to drop the removed
 * package from the list, passing on the owner's animate flag.
 */
package com.alterel.ui.app;

import android.view.View;

class AnimatedItemRemoveTask extends ViewSlideHelper {

    final ItemRemoveTask owner;

    AnimatedItemRemoveTask(ItemRemoveTask parent, View slideView) {
        super(slideView);
        this.owner = parent;
    }

    @Override
    protected void onLayoutReady() {
        owner.activity.updateListAfterRemove(owner.info.getPackageName(), owner.animate);
    }
}
