/*
 * Posted from init to the background handler, it replaces the default channel with the loaded id
 * and caches the device id; any failure sets the channel to empty.
 */
package com.ixvatra.security;

import com.alterel.common.CommonUtils;

class InfoLoadTask implements Runnable
{
    final CrashHandler crashHandler;
    InfoLoadTask(CrashHandler _crashHandler)
    {
        crashHandler = _crashHandler;
    }

    @Override
    public void run(){
        try {
            CrashHandler.channel = CommonUtils.getChannelId();
    	    crashHandler.fetchDeviceId();
        } catch( Exception e ){
            CrashHandler.channel = "";
        }
    }
}
