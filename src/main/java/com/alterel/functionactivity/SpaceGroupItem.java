package com.alterel.functionactivity;

/**
 * Status of one group header; the status picks which indicator the group row shows.
 */
class SpaceGroupItem {
    public static final int FINISHED = 1;
    public static final int PROCESSING = 2; 
    public static final int ZERO_CLEAN = 3;
    public static final int NON_ZERO_ITEMS = 4;
    
    public int groupId;
    public int status;
    public int iconResId;
    public int label;
    
    /**
     * The activity argument is not used; new items start as FINISHED with no icon or label.
     */
    SpaceGroupItem(final SpaceManagerActivity activity) {
        groupId = 0;
        status = FINISHED;
        iconResId = 0;
        label = 0;
    }
    
    /**
     * Compares group ids only; a non-SpaceGroupItem argument throws a ClassCastException, and
     * hashCode is not overridden to match.
     */
    @Override
    public boolean equals(final Object o) {
        return ((SpaceGroupItem) o).groupId == groupId;
    }
}
