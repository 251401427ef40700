/*
 * Holds one group header row of the space list: its type, its icon and title resources, and a
 * state that chooses which status widget is shown.
 */
package com.alterel.functionactivity;

class SpaceGroupItem {
    public static final int FINISHED = 1;
    public static final int PROCESSING = 2; 
    public static final int ZERO_CLEAN = 3;
    public static final int NON_ZERO_ITEMS = 4;
    
    public int type;
    public int state;
    public int iconRes;
    public int titleRes;
    
    SpaceGroupItem(final SpaceManagerActivity activity) {
        type = 0;
        state = FINISHED;
        iconRes = 0;
        titleRes = 0;
    }
    
    /**
     * Two items are equal when their types match, and the argument must be a SpaceGroupItem for
     * the cast.
     */
    @Override
    public boolean equals(final Object o) {
        return ((SpaceGroupItem) o).type == type;
    }
}
