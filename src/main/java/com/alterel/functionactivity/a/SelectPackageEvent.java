/*
 * Bus event whose only data is the package name, wrapped in a ClientInfo and set as the event
 * source.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;
import client.core.model.ClientInfo;

public class SelectPackageEvent extends BaseEvent {
    public SelectPackageEvent(String packageName) {
        setSource(new ClientInfo(packageName));
    }
}
