/*
 * Splits a task's progress into equal steps and reports each one to a ScanCallback through
 * onMessage, along with the task id and the total. reset sets the budget and setStep divides it.
 * advance reports one step at a time while budget remains, and finish reports whatever is left and
 * then zeroes it.
 */
package com.alterel.util;

import com.alterel.scan3.ScanCallback;

/**
 * Simple progress updates for scanning tasks.
 */
public class ProgressTracker
{

    public ProgressTracker(ScanCallback parent, int taskId)
    {
        this.listener = parent;
        this.taskId = taskId;
    }

    /**
     * remaining starts at the smaller of total and initial, so reset(100, 40, x) gives 40.
     */
    public void reset(int total, int initial, boolean finishAndRestart)
    {
        this.total = total;
        if (total >= initial)
        {
            this.remaining = initial;
        }
        else
        {
            this.remaining = total;
        }
    }

    public void finish()
    {
        synchronized (this)
        {
            if (remaining > 0 && null != listener)
            {
                listener.onMessage(taskId, remaining, total, null);
            }
            remaining = 0;
        }
    }

    /**
     * Example: with 40 remaining, setStep(8) makes each advance report 5, while setStep(0) makes a
     * single advance consume everything.
     */
    public void setStep(int steps)
    {
        synchronized (this)
        {
            if (0 != steps)
            {
                step = remaining / steps;
            }
            else
            {
                step = remaining;
            }
        }

    }

    public void advance()
    {
        synchronized (this)
        {
            if (remaining > 0)
            {
                remaining -= step;
                if (null != listener)
                {
                    listener.onMessage(taskId, step, total, null);
                }
            }
        }

    }

    private ScanCallback listener = null;
    private int total = 0;
    private int remaining = 0;
    private int step = 1;
    private final int taskId;

}
