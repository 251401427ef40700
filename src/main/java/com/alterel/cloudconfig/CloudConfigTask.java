/*
 * Carries one queued update request: the task type, the callback that receives results and an
 * optional config name.
 */
package com.alterel.cloudconfig;

class CloudConfigTask {

    final CloudConfigUpdater updater;
    public CloudConfigCallback callback = null;
    // 1: fetch main_cfg, 4: forced fetch of main_cfg
    public int type = 0;
    public String key;


    public CloudConfigTask(CloudConfigUpdater updater, int type, CloudConfigCallback callback, String cfgName) {
        this.updater = updater;
        this.callback = null;
        this.type = 0;
        this.type = type;
        this.callback = callback;
        this.key = cfgName;
    }
}
