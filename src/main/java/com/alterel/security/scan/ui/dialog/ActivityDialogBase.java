/*
 * Base for dialog helpers that must be built from an Activity; any other context throws at
 * construction.
 */
package com.alterel.security.scan.ui.dialog;

import android.app.Activity;
import android.content.Context;

public abstract class ActivityDialogBase {
    protected Activity activity;

    public ActivityDialogBase(Context _context) {
        if (_context != null && _context instanceof Activity) {
            activity = (Activity)_context;
        } else {
            throw new RuntimeException("The context is unacceptable.");
        }
    }
}
