/*
 * Collects settings for an AutostartDetailDialog through chained setters and copies them into a
 * new dialog in build(). build() throws IllegalArgumentException unless an activity, a listener
 * and non-empty button text are all set. Whether it succeeds or throws, it clears those three, so
 * each build needs them set again; the other settings carry over to later builds.
 */
package com.alterel.autostarts.ui;

import android.app.Activity;
import android.text.Spanned;
import android.text.TextUtils;

public class AutostartDetailDialogBuilder {
    private Activity activity;
    private String tips;
    private Spanned tipsSpanned;
    private String desc;
    private Spanned descSpanned;
    private DetailDialogListener listener;

    private boolean showMoreButton;
    private boolean linkable = false;
    private int linkStart = -1;
    private int linkEnd = -1;

    private boolean positiveFirst;
    private String buttonText;

    private boolean showAddWhite;

    public AutostartDetailDialogBuilder setActivity(final Activity activity) {
        this.activity = activity;
        return this;
    }

    public AutostartDetailDialogBuilder setListener(final DetailDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public AutostartDetailDialogBuilder setShowMoreButton(final boolean show) {
        this.showMoreButton = show;
        return this;
    }

    public AutostartDetailDialogBuilder setShowAddWhite(final boolean show) {
        this.showAddWhite = show;
        return this;

    }

    public AutostartDetailDialogBuilder setLinkable(final boolean linkable) {
        this.linkable = linkable;
        return this;
    }

    /**
     * Sets the tips text; characters from start to end (inclusive) become a link when linkable.
     */
    public AutostartDetailDialogBuilder setHighlightTips(final Spanned highlightTips, final int start, final int end) {
        // The same Spanned reference is stored and handed to the dialog, which wraps it in a new
        // SpannableString before adding the link span.
        this.tipsSpanned = highlightTips;
        this.linkStart = start;
        this.linkEnd = end;
        return this;
    }

    public AutostartDetailDialogBuilder setDescription(final Spanned desc) {
        this.descSpanned = desc;
        return this;
    }

    public AutostartDetailDialogBuilder setPositiveFirst(final boolean positiveFirst) {
        this.positiveFirst = positiveFirst;
        return this;
    }

    public AutostartDetailDialogBuilder setButtonText(final String buttonText) {
        // Null or empty text is ignored and any earlier value is kept. build() still fails if no
        // text was ever set.
        if (!TextUtils.isEmpty(buttonText)) {
            this.buttonText = buttonText;
        }
        return this;
    }

    public AutostartDetailDialog build() {
        AutostartDetailDialog dialog = null;

        try {
            if (null == this.activity || null == this.listener || TextUtils.isEmpty(this.buttonText)) {
                throw new IllegalArgumentException("AutostartDetailDialog create failed");
            }

            dialog = new AutostartDetailDialog();
            dialog.activity = this.activity;
            dialog.listener = this.listener;

            dialog.showMoreButton = this.showMoreButton;

            dialog.linkable = this.linkable;
            dialog.tips = this.tips;
            dialog.tipsSpanned = this.tipsSpanned;
            dialog.linkStart = this.linkStart;
            dialog.linkEnd = this.linkEnd;
            dialog.desc = this.desc;
            dialog.descSpanned = this.descSpanned;

            dialog.buttonText = this.buttonText;
            dialog.positiveFirst = this.positiveFirst;

            dialog.showAddWhite = this.showAddWhite;
        } finally {
            this.reset();
        }

        return dialog;
    }

    /**
     * Only these three fields are cleared. Flags, texts and the link range remain for the next
     * build.
     */
    private void reset() {
        this.activity = null;
        this.listener = null;
        this.buttonText = null;
    }
}
