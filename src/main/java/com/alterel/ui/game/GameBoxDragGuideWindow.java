package com.alterel.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.util.DensityUtil;

/**
 * One-time guide over the game grid telling the user that a game can be long pressed and dragged;
 * any touch closes it.
 */
public class GameBoxDragGuideWindow {

    private final DragGuideWindowParams window;
    private final View anchor;
    private final FrameLayout contentView;

    public GameBoxDragGuideWindow(Context context, View anchor) {
        this.anchor = anchor;
        this.window = new DragGuideWindowParams(this);
        contentView = new FrameLayout(context);
        contentView.setBackgroundColor(0x99000000);
        TextView tip = new TextView(context);
        tip.setText(R.string.gamebox_drag_guide_tip);
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The tip goes just under the anchor cell.
        params.topMargin = location[1] + anchor.getHeight() + DensityUtil.dp2px(8.0f);
        contentView.addView(tip, params);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        window.show(contentView, anchor.getWindowToken());
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
