/*
 * Abstract base for a group of detected items tagged with a Type; the constructor rejects a null
 * type, and subclasses supply size, indexed lookup, removal and the last-index test.
 */
package com.alterel.process.abnormaldetection;

abstract class AbnormalBaseGroup {
    protected final AbnormalBaseGroup.Type type;

    public AbnormalBaseGroup(AbnormalBaseGroup.Type type) {
        if (type == null) {
            throw new IllegalArgumentException();
        } else {
            this.type = type;
        }
    }

    public abstract int size();

    public abstract Object getItem(int index);

    public abstract boolean removeItem(Object item);

    public abstract boolean isLast(int index);

    public enum Type {
        FREQSTART,
        CPU
    }
}
