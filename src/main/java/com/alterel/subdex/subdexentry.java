/*
 * Logs a fixed greeting under its tag each time an instance is constructed.
 */
package com.alterel.subdex;

import android.util.Log;

public class subdexentry {
    static final String TAG = "Acme Studio";

    public subdexentry() {
        Log.d(TAG, "HELLO, ACME STUDIO");
    }
}
