/*
 * Builds the Intent that opens AbnormalDetectionActivity, carrying source, scene, level, an
 * optional foreground string and temperature as extras under "key_" names. Setters return the
 * builder so calls can be chained before the single build().
 */
package com.alterel.process.abnormaldetection;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class AbnormalDetectionIntentBuilder {

    Context context;

    int source = 0;
    short scene = 0;
    short level = 0;
    boolean newTask = false;
    String foreground = null;
    /**
     * No setter exists here, so the temperature extra is 0 unless package code sets this field
     * directly.
     */
    int temperature = 0;

    public AbnormalDetectionIntentBuilder(final Context context) {
        super();
        this.context = context;
    }

    public AbnormalDetectionIntentBuilder setSource(final int source) {
        this.source = source;
        return this;
    }

    public AbnormalDetectionIntentBuilder setScene(final short scene) {
        // A scene rejected by FreqStartChecker.isValidType is ignored, which leaves the previous
        // value (0 by default).
        if (FreqStartChecker.isValidType(scene)) {
            this.scene = scene;
        }
        return this;
    }

    public AbnormalDetectionIntentBuilder setLevel(final short level) {
        this.level = level;
        return this;
    }

    public AbnormalDetectionIntentBuilder setNewTask(final boolean newTask) {
        this.newTask = newTask;
        return this;
    }

    public AbnormalDetectionIntentBuilder setForeground(final String foreground) {
        this.foreground = foreground;
        return this;
    }

    // The context is released after building, so the builder is used once
    public Intent build() {

        try {

            final Intent intent = new Intent(context, AbnormalDetectionActivity.class);

            intent.putExtra("key_source", source);
            intent.putExtra("key_scene", scene);
            intent.putExtra("key_level", level);
            // FLAG_ACTIVITY_NEW_TASK is needed when the builder's context is not an activity, for
            // example a service or receiver.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The foreground extra is left out for null or empty strings, so the receiving side
            // must expect it to be absent.
            if (!TextUtils.isEmpty(foreground)) {
                intent.putExtra("key_foreground", foreground);
            }
            intent.putExtra("key_temperature", temperature);

            return intent;

        } finally {
            context = null;
        }
    }
}
