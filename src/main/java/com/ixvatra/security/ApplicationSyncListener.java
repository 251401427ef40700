/*
 * Binder-ready listener that holds the application; its ready callback is empty, so binding the
 * subscriber in onCreate triggers no further work here.
 */
package com.ixvatra.security;

import com.alterel.sync.binder.BinderReadyListener;

class ApplicationSyncListener implements BinderReadyListener {
    final MoSecurityApplication application;

    ApplicationSyncListener(MoSecurityApplication application){
        this.application = application;
    }

    @Override
    public void onBinderReady() {
    }
}
