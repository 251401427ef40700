/*
 * Carries a notification's intent, title and text. isValid requires an intent plus a non-empty
 * title and content, and does not look at shouldNotify.
 */
package com.alterel.process.abnormaldetection;

import android.content.Intent;
import android.text.TextUtils;

public final class NotifyPayload {
    public CharSequence content;
    public Intent intent;
    public boolean shouldNotify;
    public CharSequence title;

    public boolean isValid() {
        if (this.intent == null || TextUtils.isEmpty(this.title) || TextUtils.isEmpty(this.content)) {
            return false;
        }
        return true;
    }
}
