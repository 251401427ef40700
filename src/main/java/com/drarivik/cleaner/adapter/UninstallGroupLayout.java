/*
 * Switches among three child views: child 0, plus two ViewStub children at indices 1 and 2 that
 * are inflated lazily. A stub is inflated on the first request for its mode, and a flag records
 * this so later requests only change the displayed child. show and hide resize the whole view as a
 * list row.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.alterel.lite.R;
import com.alterel.ui.widget.CmViewAnimator;

public class UninstallGroupLayout extends CmViewAnimator {
    private ViewStub systemAppStub;
    private ViewStub systemBottomStub;
    /**
     * These flags keep each stub inflated only once. After inflate the stub is no longer in the
     * hierarchy, so a second inflate call would fail.
     */
    private boolean systemAppInflated = false;
    private boolean systemBottomInflated = false;
    private Context context;

    public UninstallGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Measures only the displayed child, so the view's size follows the current mode.
        setMeasureAllChildren(false);
        initView(context);
    }

    public void setToSystemBottomAppMode() {
        if (systemBottomInflated) {
            setDisplayedChild(2);
        } else {
            // Inflating replaces the stub at its own index, so setDisplayedChild(2) then shows the
            // inflated view.
            systemBottomStub.inflate();
            systemBottomInflated = true;
            setDisplayedChild(2);
        }
    }

    public void setToSystemAppMode() {
        if (systemAppInflated) {
            setDisplayedChild(1);
        } else {
            systemAppStub.inflate();
            systemAppInflated = true;
            setDisplayedChild(1);
        }

    }

    public void setToGroupItemLayout() {
        setDisplayedChild(0);
    }

    public UninstallGroupLayout(Context context) {
        this(context, null);

    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uninstall_group_layout, this);
        systemAppStub = (ViewStub) findViewById(R.id.to_new_system_stub);
        systemBottomStub = (ViewStub) findViewById(R.id.to_new_system_bottom_stub);
    }

    public void show() {
        if (this.getVisibility() != View.VISIBLE) {
            setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            setVisibility(View.VISIBLE);
        }

    }

    public void hide() {
        if (this.getVisibility() != View.GONE) {
            setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT, 1
            ));
            setVisibility(View.GONE);
        }
    }
}
