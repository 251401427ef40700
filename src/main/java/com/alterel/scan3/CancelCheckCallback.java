/*
 * Adapts a CancelSignal to the cloud cancel-listener interface, so a running cloud scan polls the
 * shared signal; the session reference is stored but not read here.
 */
package com.alterel.scan3;

import com.alterel.cleancloud.CloudCancelListener;

class CancelCheckCallback
    implements CloudCancelListener
{

    final CloudCleanSession session;
    final CancelSignal cancel;

    CancelCheckCallback(CloudCleanSession cloudcleansession, CancelSignal cancelsignal)
    {
        session = cloudcleansession;
        cancel = cancelsignal;
    }

    @Override
    public boolean isCancelled()
    {
        return cancel.isCancelled();
    }
}
