/*
 * A title bar that inflates its layout into itself, shows a title and a menu button, and reports
 * back and menu clicks to a single listener as a ClickType. The back button and the back layout
 * around it both map to BACK. They also share one touch listener that receives the pressed and
 * normal background colors. bindViews looks up the views once, so the setters depend on the
 * inflated layout containing the title, menu and back ids.
 */
package com.alterel.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;

public class FlatTitleLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Which part of the title bar was clicked.
     */
    public enum ClickType {
        BACK,
        MENU
    }

    private FlatTitleClickListener titleClickListener;
    private TextView titleView;
    private ImageButton menuButton;

    public FlatTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.flat_title_layout, this);

        // This replaces any layout params from XML with full width and wrap-content height.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.TRANSPARENT);

        // This has to run after inflation, because the ids are searched among the inflated
        // children.
        bindViews();
    }

    public void setOnTitleClickListener(FlatTitleClickListener listener) {
        titleClickListener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setMenuVisibility(int visible) {
        menuButton.setVisibility(visible);
    }

    public ImageButton getMenuButton() {
        return menuButton;
    }

    @Override
    public void onClick(View view) {
        // Unknown ids return before the listener call, so the initial null never reaches it.
        ClickType type = null;
        switch (view.getId()) {
        case R.id.backIb:
        case R.id.backLayout:
            type = ClickType.BACK;
            break;
        case R.id.menuIb:
            type = ClickType.MENU;
            break;
        default:
            return;
        }

        // Clicks that arrive before a listener is set are dropped.
        if (titleClickListener != null)
            titleClickListener.onClickTypeSelected(type);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void applyAlpha(View v, float alpha) {
        if (v == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setAlpha(alpha);
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.titleTv);
        menuButton = (ImageButton) findViewById(R.id.menuIb);
        menuButton.setOnClickListener(this);

        View backView = findViewById(R.id.backIb);
        backView.setOnClickListener(this);

        View layoutView = findViewById(R.id.backLayout);
        layoutView.setOnClickListener(this);

        int bg_normal = getResources().getColor(R.color.transparent);
        int bg_pressed = getResources().getColor(R.color.back_background);
        
        // A single listener instance is shared by both back views and is given both views along
        // with the pressed and normal colors.
        FlatTitleTouchListener onTouchListener = new FlatTitleTouchListener(
        		this, backView, layoutView, bg_pressed, bg_normal);
        backView.setOnTouchListener(onTouchListener);
        layoutView.setOnTouchListener(onTouchListener);
    }
}
