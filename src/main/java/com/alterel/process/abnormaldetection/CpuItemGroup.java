/*
 * Group of CPU items, kept as AbnormalItemHolder objects, backed by a list that outside code
 * fills. getItem delegates to the bounds-checked getCpuItemAt.
 */
package com.alterel.process.abnormaldetection;

import java.util.ArrayList;
import java.util.List;

final class CpuItemGroup extends AbnormalBaseGroup {
    protected final List items = new ArrayList(10);

    public CpuItemGroup() {
        super(AbnormalBaseGroup.Type.CPU);
    }

    @Override
    public Object getItem(int index) {
        return this.getCpuItemAt(index);
    }

    @Override
    public int size() {
        return this.items.size();
    }

    /**
     * An index outside 0 to size minus one returns null instead of throwing.
     */
    public AbnormalItemHolder getCpuItemAt(int index) {
        return index >= 0 && index < this.size()?(AbnormalItemHolder)this.items.get(index):null;
    }

    @Override
    public boolean removeItem(Object item) {
        return this.items.remove(item);
    }

    /**
     * On an empty group only index -1 counts as last.
     */
    @Override
    public boolean isLast(int index) {
        return index == this.items.size() - 1;
    }
}
