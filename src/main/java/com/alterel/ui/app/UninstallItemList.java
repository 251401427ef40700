/*
 * Ordered list of UninstallMultiItem entries with lookup by index or package name, a filter for
 * checked entries and a total of sortable sizes.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallMultiItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UninstallItemList
{
  /**
   * getItems returns this same list, so callers' changes show through here.
   */
  List<UninstallMultiItem> items = new ArrayList();
  private boolean initialized = false;

  public UninstallMultiItem getItem(int index)
  {
    // Indexes at or past the end give null instead of throwing.
    if (index >= this.items.size())
    {
      return null;
    }
    return this.items.get(index);
  }

  public void addItem(UninstallMultiItem item) {
    this.items.add(item);
  }

  public List<UninstallMultiItem> getItems() {
    return this.items;
  }

  public int getCount() {
    return this.items == null ? 0 : this.items.size();
  }

  /**
   * Builds a new list on each call, so changing it leaves items unchanged.
   */
  public List<UninstallMultiItem> getCheckedItems()
  {
    List checkedItems = new ArrayList();
    for (UninstallMultiItem item : this.items)
    {
      UninstallMultiItem checkedItem = item;
      if (checkedItem.isCheck()) {
        checkedItems.add(checkedItem);
      }
    }
    return checkedItems;
  }

  public boolean removeItem(UninstallMultiItem item)
  {
    return this.items.remove(item);
  }
  /**
   * Returns the first item whose package name equals packageName, or null; packageName must be
   * non-null because equals is called on it.
   */
  public UninstallMultiItem findByPackage(String packageName) {
     UninstallMultiItem item = null;
    for (Iterator it = this.items.iterator(); it.hasNext(); ) {
      UninstallMultiItem multiItem = (UninstallMultiItem)it.next();
      if (packageName.equals(multiItem.getPackName())) {
        item = multiItem;
        break;
      }
    }
    return item;
  }
  /**
   * Sums getSortAbleSize over every item, checked or not.
   */
  public long getTotalSortableSize() {
    long size = 0L;
    for (UninstallMultiItem item : this.items)
    {
      UninstallMultiItem checkedItem = item;
      size += checkedItem.getSortAbleSize();
    }
    return size;
  }
}
