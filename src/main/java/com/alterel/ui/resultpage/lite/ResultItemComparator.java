package com.alterel.ui.resultpage.lite;

import com.alterel.ui.resultpage.item.ResultItem;

import java.util.Comparator;

/**
 * Orders result items by priority or by sortOrder, depending on the sort type; any other type
 * treats all items as equal.
 */
public class ResultItemComparator
  implements Comparator
{
  private SortAndTop.SortType sortType = SortAndTop.SortType.BY_DEFAULT;
  
  ResultItemComparator(SortAndTop.SortType paramSortType)
  {
    this.sortType = paramSortType;
  }
  
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareItems((ResultItem)paramObject1, (ResultItem)paramObject2);
  }
  
  /**
   * Ascending order: the smaller value comes first, and equal values give zero. Fields are
   * compared with relational operators, not subtraction, so large values cannot overflow.
   */
  public int compareItems(ResultItem paramResultItem1, ResultItem paramResultItem2)
  {
    int i = 0;
    if (this.sortType == SortAndTop.SortType.BY_DEFAULT)
    {
      if (paramResultItem1.priority != paramResultItem2.priority) {
        i = paramResultItem1.priority > paramResultItem2.priority ? 1 : -1;
      }
    }
    else if ((this.sortType == SortAndTop.SortType.BY_TOP) && (paramResultItem1.sortOrder != paramResultItem2.sortOrder))
    {
      i = paramResultItem1.sortOrder > paramResultItem2.sortOrder ? 1 : -1;
    }
    return i;
  }
}
