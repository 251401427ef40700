/*
 * A list-backed group of FreqStartItem entries, tagged FREQSTART for its base group. Position
 * lookups outside the list return null instead of throwing.
 */
package com.alterel.process.abnormaldetection;

import java.util.ArrayList;
import java.util.List;

final class FreqStartGroup
    extends AbnormalBaseGroup {

    /**
     * 10 is only the initial capacity. getFreqStartItem casts each element to FreqStartItem.
     */
    protected final List items = new ArrayList(10);

    public FreqStartGroup() {

        super(AbnormalBaseGroup.Type.FREQSTART);
    }

    @Override
    public Object getItem(final int position) {
        return getFreqStartItem(position);
    }

    @Override
    public int size() {
        return items.size();
    }

    public FreqStartItem getFreqStartItem(final int position) {
        FreqStartItem result = null;

        if (position >= 0 && position < size()) {
            result = (FreqStartItem) items.get(position);
        }

        return result;
    }

    @Override
    public boolean removeItem(final Object objItem) {
        // Removes the first equal element and reports whether one was found.
        return items.remove(objItem);
    }

    @Override
    public boolean isLast(final int position) {
        // For an empty group, only position -1 counts as last.
        return position == items.size() - 1;
    }
}
