/*
 * Delivers background task events on the given looper. Each message's obj must be an
 * AsyncTaskResult: what 1 hands its first value to finish, and what 2 hands all values to
 * onProgressUpdate.
 */
package com.alterel.ui.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AsyncTaskHandler extends Handler
{

        public AsyncTaskHandler(Looper looper)
        {
            super(looper);
        }

        public void handleMessage(Message message)
        {
            AsyncTaskResult asynctaskresult = (AsyncTaskResult)message.obj;
            // Any other what code is ignored.
            switch(message.what)
            {
            case 1:
                asynctaskresult.task.finish(asynctaskresult.params[0]);
                break;

            case 2:
                asynctaskresult.task.onProgressUpdate(asynctaskresult.params);
                break;
            }
        }
}
