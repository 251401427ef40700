package com.alterel.autostarts.core;

import com.alterel.func.process.ProcessModel;

/** Process state: the process model and a stopped flag. */
public final class RunState {

    public ProcessModel process;
    public boolean stopped;

    /**
     * The elapsed time is the process memory size, or 0 when there is no process.
     */
    public long getElapsedTime() {
        return process == null ? 0L : process.getMemorySize();
    }

}
