/*
 * Receives status updates as text or as a numeric code, plus a final done signal.
 */
package com.alterel.autostarts.ui;

public interface StatusCallback {
    void notifyText(final String statusText);

    void notifyCode(final int statusCode);

    void notifyDone();
}
