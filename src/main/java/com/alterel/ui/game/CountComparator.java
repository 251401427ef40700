/*
 * Orders TaskModel values by descending priority, returning 0 for equal priorities or a null
 * argument.
 */
package com.alterel.ui.game;

import com.alterel.model.TaskModel;

import java.util.Comparator;

final class CountComparator implements Comparator {

    public CountComparator() {
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareCount((TaskModel)obj1, (TaskModel)obj2);
    }

    public int compareCount(TaskModel model1, TaskModel model2) {
        int retVal = 0;
        if (model1 == null) {
    		return retVal;
    	}

    	if (model2 == null) {
    		return retVal;
    	}

        int priority1 = model1.getPriority();
        int priority2 = model2.getPriority();

        if (priority1 != priority2) {
            // Example: priorities 5 and 2 give -1, so the priority-5 model sorts ahead of the
            // priority-2 one.
            retVal = priority1 > priority2 ? -1 : 1;
        }
        return retVal;
    }

}
