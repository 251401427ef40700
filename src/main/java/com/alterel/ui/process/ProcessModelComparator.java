/*
 * Orders process models with system processes first, then cleaned ones, then checked ones. Among
 * models whose flags are all equal, memory size decides, from largest to smallest.
 */
package com.alterel.ui.process;

import com.alterel.func.process.ProcessModel;

import java.util.Comparator;

public class ProcessModelComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        ProcessModel processModel1 = (ProcessModel) o1;
        ProcessModel processModel2 = (ProcessModel) o2;
        return compareModels(processModel1, processModel2);
    }

    public int compareModels(ProcessModel o1, ProcessModel o2) {
        int result = -1;
        // When two flags differ, exactly one of them is true, so one of the inner returns always
        // fires; equal flags fall through to the next key.
        if (o1.getSystem() != o2.getSystem()) {
            if (o1.getSystem()) {
                return -1;
            }
            if (o2.getSystem()) {
                return 1;
            }
        }
        if (o1.getCleaned() != o2.getCleaned()) {
            if (o1.getCleaned()) {
                return -1;
            }
            if (o2.getCleaned()) {
                return 1;
            }
        }
        if (o1.isChecked() != o2.isChecked()) {
            if (o1.isChecked()) {
                return -1;
            }
            if (o2.isChecked()) {
                return 1;
            }
        }
        // Comparing o2's size against o1's reverses the natural order. With o1 at 100 and o2 at
        // 300 the result is 1, so the 300 model sorts first.
        Long nMemorySize1 = Long.valueOf(o2.getMemorySize());
        result = nMemorySize1.compareTo(Long.valueOf(o1.getMemorySize()));
        return result;
    }
}
