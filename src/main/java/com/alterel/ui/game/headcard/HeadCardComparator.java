/*
 * Orders head cards by ascending sortOrder so the lowest rank comes first. Equal ranks, or a null
 * on either side, count as equal.
 */
package com.alterel.ui.game.headcard;

import java.util.Comparator;

class HeadCardComparator implements Comparator<HeadCard> {
	final HeadCardManager owner;
	HeadCardComparator(HeadCardManager owner) {
		super();
		this.owner = owner;
	}

	@Override
    public int compare(HeadCard lhs, HeadCard rhs) {
        int result = 0;
        if (null != lhs && null != rhs) {
            if(lhs.sortOrder > rhs.sortOrder){
                result = 1;
            }else if(lhs.sortOrder < rhs.sortOrder){
                result = -1;
            }
        }
        return result;
    }
}
