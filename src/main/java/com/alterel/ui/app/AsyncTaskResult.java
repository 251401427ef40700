/*
 * Pairs a task with the values that a message carries back to AsyncTaskHandler.
 */
package com.alterel.ui.app;

class AsyncTaskResult
{

        AsyncTaskResult(AsyncTaskEx asynctask, Object... aobj)
        {
            task = asynctask;
            params = aobj;
        }

        final AsyncTaskEx task;
        final Object params[];
}
