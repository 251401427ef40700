/*
 * Feeds the feedback ViewPager directly from FeedBackActivity's fragments list. The count, each
 * page and each title are read when the pager calls for them, so the list and the pager stay in
 * step only while the list isn't changed behind the adapter's back.
 */
package com.alterel.functionactivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alterel.functionfragment.BaseFragment;

public class FeedBackPagerAdapter extends FragmentStatePagerAdapter
{

    public FeedBackPagerAdapter(FeedBackActivity feedbackactivity, FragmentManager fragmentmanager)
    {
                    super(fragmentmanager);
        activity = feedbackactivity;
    }

      public Fragment getItem(int i)
      {
          // Returns the stored fragment itself. Every element must therefore be a Fragment, and
          // getPageTitle also needs each one to be a BaseFragment.
          return (Fragment)activity.fragments.get(i);
      }

      public int getCount()
      {
                      return activity.fragments.size();
      }

      public int getItemPosition(Object obj)
      {
          // POSITION_NONE, so pages are recreated on every data change
          return -2;
      }

      public CharSequence getPageTitle(int i)
      {
          return ((BaseFragment)activity.fragments.get(i)).getTitle();
      }

        final FeedBackActivity activity;
}
