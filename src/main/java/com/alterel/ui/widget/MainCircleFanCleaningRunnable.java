/*
 * Posted 100 ms after the cleaning animation starts. It tells the click listener that items are
 * disabled, unless the activity is already finishing by then.
 */
package com.alterel.ui.widget;

class MainCircleFanCleaningRunnable implements Runnable
{
    final MainCircleFanWaitListener parent;

    MainCircleFanCleaningRunnable(MainCircleFanWaitListener parent)
    {
        this.parent = parent;
    }

    public void run()
    {
        if (!com.alterel.ui.app.cache.UiUtils.isActivityFinishing(this.parent.fan.context)) {
            this.parent.fan.clickListener.onItemsDisabled();
        }
    }
}
