/*
 * Exposes the APK parser in this package; init simply calls the parent's start.
 */
package com.alterel.engine;

import android.content.Context;

/**
 * The APK parser under the name the APK manager uses; see com.alterel.apk.ApkParser.
 */
public class ApkParser extends com.alterel.apk.ApkParser {

    public ApkParser(Context context) {
        super(context);
    }

    public void init() {
        start();
    }
}
