/*
 * Holds one titled group of result items, with an icon and an integer type. Items are kept in
 * insertion order, can be looked up by position or posId, and can be added or removed.
 */
package com.alterel.ui.resultpage.lite;

import android.graphics.drawable.Drawable;

import com.alterel.ui.resultpage.item.ResultItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResultGroup
{
  private Drawable icon;
  List items;
  private String title;
  private int type;
  
  public ResultGroup()
  {
    this.items = new ArrayList();
  }
  
  public ResultItem getItem(int position)
  {
    // A position past the end returns null instead of throwing; a negative position still reaches
    // List.get.
    if (position >= this.items.size()) {
      return null;
    }
    return (ResultItem)this.items.get(position);
  }
  
  public void addItem(ResultItem item)
  {
    // Null items are dropped here, so this method never adds null.
    if (item != null) {
      this.items.add(item);
    }
  }
  
  public List getItems()
  {
    // Returns the live list, so a caller's changes alter the group.
    return this.items;
  }
  
  public int getItemCount()
  {
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }
  
  public boolean removeItem(ResultItem item)
  {
    if (this.items != null) {
      return this.items.remove(item);
    }
    return false;
  }
  
  public boolean addAll(List items)
  {
    // Unlike addItem, nulls inside the given list are added, and a null list argument makes
    // ArrayList.addAll throw.
    return this.items.addAll(items);
  }
  
  public void setType(int type)
  {
    this.type = type;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public boolean isEmpty()
  {
    return (this.items == null) || (this.items.isEmpty());
  }
  
  public ResultItem findItemById(long posId)
  {
    if ((this.items == null) || (this.items.isEmpty())) {
      return null;
    }
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext())
    {
      ResultItem item = (ResultItem)iterator.next();
      // The first item with a matching posId is returned; later duplicates are never found.
      if (item.posId == posId) {
        return item;
      }
    }
    return null;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public Drawable getIcon()
  {
    return this.icon;
  }
  
  public void setIcon(Drawable icon)
  {
    this.icon = icon;
  }
}
