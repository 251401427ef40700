/*
 * Orders AbnormalItem objects for getSortedItems by score, lowest first.
 */
package com.alterel.process.abnormaldetection;

import java.util.Comparator;

class AbnormalItemComparator
  implements Comparator {

  final AbnormalAppClassifier owner;

  AbnormalItemComparator(final AbnormalAppClassifier owner) {

    super();

    this.owner = owner;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareItems((AbnormalItem) lhs, (AbnormalItem) rhs);
  }

  // Orders by ascending score
  public int compareItems(final AbnormalItem lhs, final AbnormalItem rhs) {
    int result = 0;
    // A null on either side compares as equal.
    if ((lhs == null) || (rhs == null)) {
      return result;
    }
    // Example: scores 1 and 6 give -1, so the score-1 item sorts first.
    int minus = lhs.score - rhs.score;
    if (minus > 0)
      result = 1;
    else if (minus < 0) {
      result = -1;
    }

    return result;
  }
}
