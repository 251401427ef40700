/*
 * Receives dump text from the ANR monitor callback registered in init and forwards a random sample
 * of it to writeAnrLog.
 */
package com.ixvatra.security;

import java.util.Random;

class SampledDumpWriter implements DumpCallback
{
    final CrashHandler handler;
    SampledDumpWriter(CrashHandler _handler)
    {
        handler = _handler;
    }
    @Override
    public void onDump( String info ){
        // only about 5% of the reported dumps are written
        Random random = new Random();
        int rb = random.nextInt(100);
        // nextInt(100) yields 0 to 99, and only 0 through 4 pass, five outcomes in a hundred.
        if(rb < 5) 
            handler.writeAnrLog(info);
    }
}
