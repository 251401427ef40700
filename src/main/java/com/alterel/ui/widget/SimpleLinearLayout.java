/*
 * Base layout whose constructors all run init. init asks the subclass for a root view through
 * createRootView, then calls onViewReady. A null root throws, so subclasses must override
 * createRootView. An optional Bundle given at construction is stored under a fixed key and read
 * back by getExtrasBundle.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class SimpleLinearLayout extends LinearLayout {

    private final String tag = "SimpleLinear";
    /** extras Bundle. */
    private Bundle extras;
    ViewGroup rootView;
    Context context;

    public SimpleLinearLayout(Context context) {
        super(context);
        init();
    }

    public SimpleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleLinearLayout(Context context, Bundle intentExtras) {
        super(context);
        if (intentExtras != null) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putBundle(tag, intentExtras);
        }
        // extras is filled before init, so onViewReady can read it. init runs during a subclass's
        // super call, so overrides of createRootView and onViewReady run before the subclass's own
        // field initializers.
        init();
    }

    /**
     * Returns null when no Bundle was given.
     */
    Bundle getExtrasBundle() {
        Bundle result = null;
        if (extras != null) {
            result = extras.getBundle(tag);
        }
        return result;
    }

    private void init() {
        context = this.getContext();
        rootView = createRootView();
        if (rootView == null) {
            throw new NullPointerException("mRootView can't be null");
        }
        onViewReady();
    }

    ViewGroup createRootView() {
        return null;
    };

    void onViewReady() {

    }

    View findViewInRoot(int id) {
        return rootView.findViewById(id);
    }

}
