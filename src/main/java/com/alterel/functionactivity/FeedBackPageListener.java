/*
 * Page-change listener for the feedback ViewPager. All three callbacks are empty, so page moves
 * trigger nothing beyond the pager's own behaviour.
 */
package com.alterel.functionactivity;

class FeedBackPageListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    FeedBackPageListener(FeedBackActivity feedbackactivity)
    {
                    activity = feedbackactivity;
    }

       final FeedBackActivity activity;

       public void onPageSelected(int i)
       {
       }

       public void onPageScrolled(int i, float f, int j)
       {
       }

       public void onPageScrollStateChanged(int i)
       {
       }
}
