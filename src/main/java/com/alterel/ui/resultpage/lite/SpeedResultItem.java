/*
 * Builds a card inviting the user to speed up. createSpeedItem takes no input and never returns
 * null. onInflateContent fills the boost layout with a rocket icon and fixed title, summary and
 * button texts.
 */
package com.alterel.ui.resultpage.lite;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

public class SpeedResultItem extends BaseResultItem
{
  public static SpeedResultItem createSpeedItem()
  {
    SpeedResultItem item = new SpeedResultItem();
    item.posId = 1305;
    return item;
  }
  
  @Override
  public void onInflateContent(LayoutInflater inflater)
  {
    this.holder.viewFlipper.setDisplayedChild(1);
    showBoostLayout();
    setGreenButtonStyle();
    
    ResultIcon icon = new ResultIcon(MoSecurityApplication.getInstance(), 1, R.drawable.cm_home_icon_rocket, "");
    // Clearing the container first stops a reused view from stacking icons from earlier binds.
    this.holder.iconContainer.removeAllViews();
    this.holder.iconContainer.addView(icon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.holder.background.setBackgroundResource(R.drawable.cm_home_icon_rocket);
    this.holder.titleView.setText(R.string.result_show_to_speed_title);
    this.holder.summaryView.setText(R.string.result_show_to_speed_summery);
    this.holder.buttonView.setText(R.string.result_show_to_speed_bt);
  }
}
