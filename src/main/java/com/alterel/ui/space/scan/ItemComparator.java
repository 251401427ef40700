package com.alterel.ui.space.scan;

import com.alterel.functionfragment.JunkItem;

import java.util.Comparator;

/**
 * Fully checked items sort first, then larger size before smaller.
 */
class ItemComparator implements Comparator {
  final JunkScanManager cleanManager;

  ItemComparator(JunkScanManager scanManager) {
    this.cleanManager = scanManager;
  }

  public int compare(JunkItem arg0, JunkItem arg1) {
    boolean bool0 = arg0.isFullyChecked();
    boolean bool1 = arg1.isFullyChecked();
    if (bool0 == bool1) {
      if (arg0.getSize() > arg1.getSize())
        return -1;
      if (arg0.getSize() < arg1.getSize())
        return 1;
      return 0;
    }

    // Reached only when the flags differ, so this returns -1 exactly when arg0 is checked.
    return (!bool0) || (bool1) ? 1 : -1;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2) {
    return compare((JunkItem) paramObject1, (JunkItem) paramObject2);
  }
}
