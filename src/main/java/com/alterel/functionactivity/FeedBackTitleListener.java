/*
 * Handles title-bar clicks on the feedback screen: BACK hides the keyboard and then finishes the
 * activity, and every other click type is ignored.
 */
package com.alterel.functionactivity;

import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;

class FeedBackTitleListener
    implements FlatTitleClickListener
{

    FeedBackTitleListener(FeedBackActivity feedbackactivity)
    {
                    activity = feedbackactivity;
    }

           final FeedBackActivity activity;

           @Override
           public void onClickTypeSelected(FlatTitleLayout.ClickType clicktype)
               {
                   switch(clicktype)
                   {
        case BACK:
            activity.hideKeyboard();
            activity.finish();
                // BACK has no break and falls into default, which only breaks, so it has no
                // further effect.
                default:
                       break;
                   }
               }
}
