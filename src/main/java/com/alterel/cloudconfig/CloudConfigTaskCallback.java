/*
 * Executes queued CloudConfigTasks when the background queue hands them back. Types 1 and 4 start
 * a main config fetch; any other type, or a missing callback, does nothing.
 */
package com.alterel.cloudconfig;

import com.ixvatra.security.util.TaskCallback;

class CloudConfigTaskCallback implements TaskCallback 
{
    final CloudConfigUpdater updater;
    
    CloudConfigTaskCallback( CloudConfigUpdater updater ) {
        this.updater = updater;
    }
    
    @Override
    public void onResult(Object taskParam) {
        onTask( (CloudConfigTask)taskParam );
    }

    public void onTask(CloudConfigTask cfg) {
        if (null == cfg || null == cfg.callback) {
            return;
        }

        switch (cfg.type) {
            case 1:
            case 4: {
                // The downloaded list is reset at the start of each fetch, so the load listener
                // promotes only files from this run.
                updater.downloadedFiles.clear();
                updater.fetchMainConfig(cfg.type, cfg.callback);
            } break;
            default:
        }
    }
    
}
