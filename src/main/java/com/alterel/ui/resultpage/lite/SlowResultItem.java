/*
 * Builds the card for slow or exception apps. Three factories make an unsolved card and differ
 * only in posId, while createSolvedItem makes the solved card. Each returns null for a null or
 * empty list. onInflateContent uses loaded to pick the solved card, which has no button. Otherwise
 * it names the single app or counts several, and shows the button again.
 */
package com.alterel.ui.resultpage.lite;

import android.view.LayoutInflater;
import android.view.View;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

public class SlowResultItem extends BaseResultItem
{
  /**
   * Package names. Each factory keeps the caller's list itself rather than a copy.
   */
  public List items;
  
  @Override
  public void onInflateContent(LayoutInflater inflater)
  {
    this.holder.viewFlipper.setDisplayedChild(1);
    showNormalLayout();
    setGreenButtonStyle();
    
    // Of these factories, only createSolvedItem sets loaded; the other three set it false.
    if (this.loaded)
    {
      String format = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_slow_effect_title);
      this.holder.titleView.setText(formatHtml(format, format, new Object[] { Integer.valueOf(this.items.size()) }));
      this.holder.summaryView.setText(R.string.result_page_slow_effect_summery);
      // The solved card has no button.
      this.holder.buttonView.setVisibility(View.GONE);
      this.holder.background.setBackgroundResource(R.drawable.cm_boost_result_ico_exception_solved);
    }
    else
    {
      // A single app is named by its label. Two or more are counted, for example three packages
      // fill the format with 3.
      if (this.items.size() == 1)
      {
        String format = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_slow_title_r1);
        // The entry is cast to String, so the list must hold package names.
        String packageName = (String)this.items.get(0);
        this.holder.titleView.setText(formatHtml(format, format, new Object[] { CommonUtils.getAppLabel(MoSecurityApplication.getInstance(), packageName) }));
        MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_cool_effect_summery);
        this.holder.summaryView.setText(R.string.result_page_slow_summery_r1);
      }
      else
      {
        String format = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_slow_title);
        this.holder.titleView.setText(formatHtml(format, format, new Object[] { Integer.valueOf(this.items.size()) }));
        this.holder.summaryView.setText(R.string.result_page_slow_summery);
      }
      // Showing the button undoes a hidden button left on a reused view.
      this.holder.buttonView.setVisibility(View.VISIBLE);
      this.holder.buttonView.setText(R.string.result_page_slow_bt);
      this.holder.background.setBackgroundResource(R.drawable.cm_boost_result_ico_exception);
    }
  }
  
  /**
   * Unsolved card for slow apps; a null or empty list gives null.
   */
  public static SlowResultItem createSlowAppItem(List items)
  {
    SlowResultItem item = null;
    if ((items != null) && (!items.isEmpty()))
    {
      item = new SlowResultItem();
      item.loaded = false;
      item.posId = 2023;
      item.items = items;
    }
    return item;
  }
  
  public static SlowResultItem createStartupItem(List items)
  {
    SlowResultItem item = null;
    if ((items != null) && (!items.isEmpty()))
    {
      item = new SlowResultItem();
      item.loaded = false;
      item.posId = 1004;
      item.items = items;
    }
    return item;
  }
  
  public static SlowResultItem createTaskItem(List items)
  {
    SlowResultItem item = null;
    if ((items != null) && (!items.isEmpty()))
    {
      item = new SlowResultItem();
      item.loaded = false;
      item.posId = 3023;
      item.items = items;
    }
    return item;
  }
  
  /**
   * The only factory here that sets loaded, giving the solved card.
   */
  public static SlowResultItem createSolvedItem(List items)
  {
    SlowResultItem item = null;
    if ((items != null) && (!items.isEmpty()))
    {
      item = new SlowResultItem();
      item.loaded = true;
      item.posId = 2104;
      item.items = items;
    }
    return item;
  }
}
