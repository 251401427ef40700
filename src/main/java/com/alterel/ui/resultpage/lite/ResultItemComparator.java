/*
 * Orders result items in ascending order, by priority under BY_DEFAULT or by sortOrder under
 * BY_TOP. Any other sort type, or equal keys, compares as 0.
 */
package com.alterel.ui.resultpage.lite;

import com.alterel.ui.resultpage.item.ResultItem;

import java.util.Comparator;

public class ResultItemComparator
  implements Comparator
{
  private SortAndTop.SortType sortType = SortAndTop.SortType.BY_DEFAULT;
  
  ResultItemComparator(SortAndTop.SortType sortType)
  {
    this.sortType = sortType;
  }
  
  @Override
  public int compare(Object obj1, Object obj2)
  {
    return compareItems((ResultItem)obj1, (ResultItem)obj2);
  }
  
  public int compareItems(ResultItem item1, ResultItem item2)
  {
    int i = 0;
    if (this.sortType == SortAndTop.SortType.BY_DEFAULT)
    {
      // Only -1, 0 or 1 is returned. For example, priorities 5 and 2 give 1, so the item with 5
      // sorts after the one with 2.
      if (item1.priority != item2.priority) {
        i = item1.priority > item2.priority ? 1 : -1;
      }
    }
    else if ((this.sortType == SortAndTop.SortType.BY_TOP) && (item1.sortOrder != item2.sortOrder))
    {
      i = item1.sortOrder > item2.sortOrder ? 1 : -1;
    }
    return i;
  }
}
