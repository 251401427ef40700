/*
 * Runs one CloudConfigManager.runCheck as a background task, ignoring whether the config directory
 * loaded.
 */
package com.alterel.cloudconfig;

class CloudConfigCheckRunnable implements Runnable 
{
    CloudConfigCheckRunnable(CloudConfigManager manager) {
        this.manager = manager;
    }
    
    final CloudConfigManager manager; 
        @Override
        public void run() {
            if (!manager.runCheck()) {
            }
        }
    }
