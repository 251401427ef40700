/*
 * Orders TaskModel values by getTime with the newest first, returning 0 for nulls and equal times.
 */
package com.alterel.ui.game;

import com.alterel.model.TaskModel;

import java.util.Comparator;

final class TimeComparator implements Comparator {

    public TimeComparator() {
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareTime((TaskModel)obj1, (TaskModel)obj2);
    }

    public int compareTime(TaskModel model1, TaskModel model2) {
        int retVal = 0;
        if (model1 == null) {
    		return retVal;
    	}

    	if (model2 == null) {
    		return retVal;
    	}

    	// Example: times 500 and 300 give a difference of 200, returning -1 so the later time
    	// sorts first.
    	long val = model1.getTime() - model2.getTime();
    	if (val > 0) {
    		retVal = -1;
    	} else if (val < 0) {
    		retVal = 1;
    	}

        return retVal;
    }

}
