/*
 * Orders JunkItem values so that fully checked items come before unchecked ones, and larger sizes
 * come first within each group; for example, two unchecked items of sizes 5 and 9 sort as 9, 5.
 * The Object overload casts both arguments, so a non-JunkItem throws ClassCastException.
 */
package com.alterel.ui.space.scan;

import com.alterel.functionfragment.JunkItem;

import java.util.Comparator;

class ItemComparator implements Comparator {
  final JunkScanManager cleanManager;

  ItemComparator(JunkScanManager scanManager) {
    this.cleanManager = scanManager;
  }

  public int compare(JunkItem item1, JunkItem item2) {
    boolean checked1 = item1.isFullyChecked();
    boolean checked2 = item2.isFullyChecked();
    if (checked1 == checked2) {
      if (item1.getSize() > item2.getSize())
        return -1;
      if (item1.getSize() < item2.getSize())
        return 1;
      return 0;
    }

    // Reached only when the flags differ, so this returns -1 exactly when item1 is checked.
    return (!checked1) || (checked2) ? 1 : -1;
  }

  @Override
  public int compare(Object obj1, Object obj2) {
    return compare((JunkItem) obj1, (JunkItem) obj2);
  }
}
