/*
 * Pairs cached notification data with its cache type; isValid requires both to be non-null.
 */
package com.alterel.process.abnormaldetection;

public final class NotifyCacheEntry {
    public Object data;
    public AbnormalScenePhoneListener.NotifyCacheType type;

    public boolean isValid() {
        return (this.type == null || this.data == null) ? false : true;
    }
}
