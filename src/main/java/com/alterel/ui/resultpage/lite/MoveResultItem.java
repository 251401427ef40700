/*
 * Builds the card offering to move apps. The three factories differ only in posId, and each
 * returns null for a null or empty list or when CommonUtils.canMoveApps() is false. Items are
 * copied into the card's own list by setItems. onInflateContent shows the normal layout with a
 * green button, a title counting the apps and a summary giving their total size.
 */
package com.alterel.ui.resultpage.lite;

import android.view.LayoutInflater;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import client.core.model.BaseEvent;

public class MoveResultItem extends BaseResultItem
{
  private String buttonText;
  /**
   * Created empty by the constructor and refilled only through setItems.
   */
  List items;
  
  public MoveResultItem()
  {
    this.items = new ArrayList();
  }
  
  @Override
  public int getCategory(BaseEvent event)
  {
    return 0;
  }
  
  @Override
  public void onInflateContent(LayoutInflater inflater)
  {
    this.holder.viewFlipper.setDisplayedChild(1);
    showNormalLayout();
    setGreenButtonStyle();
    this.holder.buttonView.setText(this.buttonText);
    this.holder.background.setBackgroundResource(R.drawable.cm_trash_result_ico_apk_move);
    updateTexts();
  }
  
  private void updateTexts()
  {
    // Texts are set only for a non-empty list, so an empty list leaves the title and summary a
    // reused holder already showed.
    if ((this.items != null) && (!this.items.isEmpty()))
    {
      String format = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_mvoe_title);
      this.holder.titleView.setText(formatHtml(format, format, new Object[] { Integer.valueOf(this.items.size()) }));
      format = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_mvoe_summery);
      this.holder.summaryView.setText(fromHtmlSafe(formatString(format, totalSize())));
    }
  }
  
  private CharSequence totalSize()
  {
    // Sums getAppSize over all items, each cast to UninstallAppInfo, so the list must hold only
    // that type. For example, 3 MB and 5 MB give 8 MB, which is passed to formatSize.
    long total = 0L;
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext()) {
      total += ((UninstallAppInfo)iterator.next()).getAppSize();
    }
    return CommonUtils.formatSize(total);
  }
  
  public static MoveResultItem createMoveItem(List items)
  {
    if (isInvalidList(items)) {
      return null;
    }
    MoveResultItem item = new MoveResultItem();
    item.posId = 1029;
    item.buttonText = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_move_bt);
    item.setItems(items);
    return item;
  }
  
  public static MoveResultItem createUninstallItem(List items)
  {
    if (isInvalidList(items)) {
      return null;
    }
    MoveResultItem item = new MoveResultItem();
    item.posId = 2029;
    item.buttonText = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_move_bt);
    item.setItems(items);
    return item;
  }
  
  public static MoveResultItem createMoveGroupItem(List items)
  {
    if (isInvalidList(items)) {
      return null;
    }
    MoveResultItem item = new MoveResultItem();
    item.posId = 3029;
    item.buttonText = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_move_bt);
    item.setItems(items);
    return item;
  }
  
  private static boolean isInvalidList(List items)
  {
    // The list is also rejected when apps cannot be moved, so every factory returns null then,
    // whatever the list holds.
    return (items == null) || (items.isEmpty()) || (!CommonUtils.canMoveApps());
  }
  
  public void setItems(List items)
  {
    // Clearing first makes a repeated call replace the contents instead of appending to them. The
    // elements are copied, so later adds or removes on the caller's list do not reach this item.
    this.items.clear();
    if ((items != null) && (!items.isEmpty())) {
      this.items.addAll(items);
    }
  }
}
