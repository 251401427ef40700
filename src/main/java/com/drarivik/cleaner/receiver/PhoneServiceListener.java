/*
 * Telephony listener tied to one service name. Each call-state change is forwarded unchanged to
 * the callback, if one is set, before the base handling runs. The stored name lets
 * CallStateMonitor find the right manager when unregistering.
 */
package com.drarivik.cleaner.receiver;

import android.telephony.PhoneStateListener;

public class PhoneServiceListener extends PhoneStateListener
{


    public PhoneServiceListener(String serviceName, CallStateCallback callback){
        this.serviceName = serviceName;
        this.callback = callback;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        switch (state) {
            default:
                if (null != this.callback) {
                    this.callback.onStateChanged(state);
                }
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }

    private String serviceName;
    private CallStateCallback callback = null;
}
