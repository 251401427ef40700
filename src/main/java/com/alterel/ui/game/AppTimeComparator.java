/*
 * Orders TimestampHolder objects by ascending timestamp; compare casts both arguments and hands
 * them to compareTimestamps.
 */
package com.alterel.ui.game;

import java.util.Comparator;

class AppTimeComparator implements Comparator {
    final GameBoxManager owner;
    AppTimeComparator(GameBoxManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareTimestamps((TimestampHolder)obj1, (TimestampHolder)obj2);
    }

    public int compareTimestamps(TimestampHolder model1, TimestampHolder model2) {
        int retVal = 0;
        // A null on either side returns 0, so it counts as equal to anything instead of throwing.
        if (model1 == null) {
    		return retVal;
    	}

    	if (model2 == null) {
    		return retVal;
    	}

        // Example: timestamps 200 and 100 give 1, so the smaller timestamp sorts first.
        if (model1.timestamp > model2.timestamp) {
            retVal = 1;
        } else if (model1.timestamp < model2.timestamp) {
            retVal = -1;
        }

        return retVal;
    }
}
