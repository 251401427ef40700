/*
 * Base class for key-based lookup of strings and drawables. The constructor stores
 * context.getApplicationContext() rather than the context it was given.
 */
package com.alterel.release;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class ResourceProvider {
    protected Context appContext;

    public abstract String getString(String key);

    public abstract Drawable getDrawable(String key);

    public ResourceProvider(Context context) {
        appContext = context.getApplicationContext();
    }

}
