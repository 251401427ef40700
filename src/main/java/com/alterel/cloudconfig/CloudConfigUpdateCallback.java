/*
 * Routes updater progress: a fetched main config is applied, each file flagged for download is
 * fetched, and the completion event is passed to the listener.
 */
package com.alterel.cloudconfig;

import com.ixvatra.security.update.ConfigFile;

class CloudConfigUpdateCallback implements CloudConfigCallback
{
    final CloudConfigUpdater updater;
    CloudConfigUpdateCallback( CloudConfigUpdater updater ) {
        this.updater = updater;
    }
    @Override
    public void onUpdateResult(int type, boolean success, Object result, Object reserved) {
        switch (type) {
            // main_cfg fetched (4: forced)
            case 1:
            case 4: {
                if (success) {
                    // Type 4 passes immediately as true, so every section is refetched regardless
                    // of version.
                    updater.applyMainConfig((ConfigFile) result, 4 == type);
                }
            } break;

            // a config file needs to be downloaded
            case 2: {
                // The file fetch reports back with type 6, which this switch ignores, so per-file
                // results trigger nothing here.
                updater.fetchConfigFile(6, updater.callback, (String) result);
            } break;

            // all done
            case 5: {
                if (null != updater.listener) {
                    updater.listener.onLoadCompleted();
                }
            } break;

            default:
        }
    }
}
