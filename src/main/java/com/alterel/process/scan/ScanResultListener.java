/*
 * Client callback receiving per-model reports, then list batches tagged by stage, where 2 comes
 * from the pre-scan, 3 is the recent list and 1 the main list, then onFinished.
 */
package com.alterel.process.scan;

import com.alterel.func.process.ProcessModel;

import java.util.List;

public interface ScanResultListener {
    void onProcessFound(ProcessModel processModel);

    void onProcessesReady(List<ProcessModel> processList, int stage);

    void onFinished();
}
