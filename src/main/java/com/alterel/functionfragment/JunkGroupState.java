/*
 * Per-group flags and counts. A new group starts collapsed and unchecked, with zero counts and a
 * null tag.
 */
package com.alterel.functionfragment;

class JunkGroupState {
    boolean expanded;
    boolean checked;
    int totalCount;
    int selectedCount;
    Object tag;
    final JunkStandardFragment fragment;

    JunkGroupState(final JunkStandardFragment outer) {
        this.fragment = outer;
        expanded = false;
        checked = false;
    }
}
