/*
 * Callback fired once by ProcessListCache.publish with the newly stored list.
 */
package com.alterel.process.scan;

import com.alterel.func.process.ProcessModel;

import java.util.List;

public interface ProcessListListener {
    void onProcessListReady(List<ProcessModel> processes);
}
